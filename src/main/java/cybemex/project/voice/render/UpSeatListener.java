/*
 * Routes checked-change events from the two up-seat radio buttons to UpSeatController's static
 * handlers, choosing the handler by the index fixed at construction.
 */
package cybemex.project.voice.render;

import android.widget.CompoundButton;

public final class UpSeatListener implements CompoundButton.OnCheckedChangeListener {

    public final IRoomMicPermissionContext context;
    public final int index;

    public UpSeatListener(IRoomMicPermissionContext roomContext, int i) {
        this.index = i;
        this.context = roomContext;
    }

    @Override
    public final void onCheckedChanged(CompoundButton compoundButton, boolean z) {
        // Index 0 goes to the everyone handler; every other value, including the 1 used for the
        // admin button, goes to the admin handler.
        switch (this.index) {
            case 0:
                RoomMicPermissionActivity.UpSeatController.onEveryoneChecked(this.context, compoundButton, z);
                return;
            default:
                RoomMicPermissionActivity.UpSeatController.onAdminChecked(this.context, compoundButton, z);
                return;
        }
    }
}
