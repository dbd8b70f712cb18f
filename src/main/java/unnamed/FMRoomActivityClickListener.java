/*
 * Click listener for the room activity that calls exitRoomSilently(true) on any click.
 */
package unnamed;

import android.view.View;

import cybemex.project.fmroom.FMRoomActivity;

public final class FMRoomActivityClickListener implements View.OnClickListener {
    public final int kind;
    public final FMRoomActivity activity;

    public FMRoomActivityClickListener(FMRoomActivity activity, int kind) {
        this.kind = kind;
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        int i = this.kind;
        FMRoomActivity fMRoomActivity = activity;
        // Every kind, 0, 1 and the default alike, takes the same branch, so the kind value does
        // not change the outcome; a new kind needs its own case to behave differently.
        switch (i) {
            case 0:
                fMRoomActivity.exitRoomSilently(true);
                return;
            case 1:
                fMRoomActivity.exitRoomSilently(true);
                return;
            default:
                fMRoomActivity.exitRoomSilently(true);
                return;
        }
    }
}
