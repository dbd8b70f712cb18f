/*
 * Runnable that acts on an FMOnLineActivity according to kind: kind 0 refreshes its list adapter,
 * and any other kind closes the activity.
 */
package unnamed;

import androidx.recyclerview.widget.RecyclerView;

import cybemex.project.fmroom.FMOnLineActivity;

public final class FMOnLineTask implements Runnable {
    public final int kind;
    public final FMOnLineActivity activity;

    public FMOnLineTask(FMOnLineActivity fMOnLineActivity, int kind) {
        this.kind = kind;
        this.activity = fMOnLineActivity;
    }

    @Override // java.lang.Runnable
    public final void run() {
        switch (this.kind) {
            case 0:
                RecyclerView.Adapter adapter = this.activity.adapter;
                // The adapter may still be unset, and then the refresh is skipped without error.
                if (adapter != null) {
                    adapter.notifyDataSetChanged();
                }
                return;
            // Every kind other than 0, such as 1 or 5, closes the activity.
            default:
                this.activity.finish();
                return;
        }
    }
}
