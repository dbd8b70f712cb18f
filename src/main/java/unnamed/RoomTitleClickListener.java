/*
 * Sends a click in RoomTitleActivity to one of three static handlers by kind, each receiving the
 * activity and the view: 0 for back, 1 for clear, and any other value for the container.
 */
package unnamed;

import android.view.View;

import cybemex.project.voice.activity.RoomTitleActivity;

public final class RoomTitleClickListener implements View.OnClickListener {
    public final int kind;

    public final RoomTitleActivity activity;

    public RoomTitleClickListener(RoomTitleActivity activity, int kind) {
        this.kind = kind;
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        switch(kind) {
            case 0:
                RoomTitleActivity.onBackClick(activity, view);
                return;
            case 1:
                RoomTitleActivity.onClearClick(activity, view);
                return;
            // Negative kinds, and any kind above 1, reach the container handler.
            default:
                RoomTitleActivity.onContainerClick(activity, view);
        }
    }
}
