/*
 * Click listener for RoomEditContentActivity that passes the activity and the clicked view to one
 * of three static handlers, chosen by the mode given at construction. Mode 0 goes to
 * onBackClicked, 1 to onSaveClicked, and any other value to onContentLayoutClicked.
 */
package unnamed;

import android.view.View;

import cybemex.project.common.activity.RoomEditContentActivity;

public final class RoomEditClickListener implements View.OnClickListener {
    public final int mode;
    public final RoomEditContentActivity activity;

    public RoomEditClickListener(RoomEditContentActivity activity, int mode) {
        this.mode = mode;
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        switch (mode) {
            case 0:
                RoomEditContentActivity.onBackClicked(activity, view);
                return;
            case 1:
                RoomEditContentActivity.onSaveClicked(activity, view);
                return;
            default:
                RoomEditContentActivity.onContentLayoutClicked(activity, view);
                return;
        }
    }
}
