/*
 * Adapter item-child click listener that closes the introduce dialog fragment it was built with,
 * whatever item, view or position was tapped.
 */
package unnamed;

import android.view.View;

import com.android.firefox.fragment.GameIntroduceDialogFragment;
import com.chad.library.adapter4.BaseQuickAdapter;

public final class GameIntroduceDismissListener implements BaseQuickAdapter.OnItemChildClickListener {
    public final GameIntroduceDialogFragment fragment;
    public final int kind;

    public GameIntroduceDismissListener(GameIntroduceDialogFragment gameIntroduceDialogFragment, int i) {
        this.kind = i;
        this.fragment = gameIntroduceDialogFragment;
    }

    @Override
    public final void onItemClick(BaseQuickAdapter baseQuickAdapter, View view, int i) {
        // Both branches call dismiss, so the kind given at construction does not change the
        // outcome.
        switch (this.kind) {
            case 0:
                this.fragment.dismiss();
                return;
            default:
                this.fragment.dismiss();
                return;
        }
    }
}
