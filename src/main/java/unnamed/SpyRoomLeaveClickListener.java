/*
 * Click listener for SpyRoomLeaveDialog. It passes the dialog and the View to a static handler on
 * the dialog class. Type 0 handles the sure button and any other type handles cancel.
 */
package unnamed;

import android.view.View;

import cybemex.project.spyroom.dialog.SpyRoomLeaveDialog;

public final class SpyRoomLeaveClickListener implements View.OnClickListener {
    public final int type;
    public final SpyRoomLeaveDialog dialog;

    public SpyRoomLeaveClickListener(SpyRoomLeaveDialog spyRoomLeaveDialog, int i) {
        this.type = i;
        this.dialog = spyRoomLeaveDialog;
    }

    @Override
    public final void onClick(View view) {
        int i = this.type;
        SpyRoomLeaveDialog spyRoomLeaveDialog = this.dialog;
        switch (i) {
            case 0:
                SpyRoomLeaveDialog.accessHandleSureClicked(spyRoomLeaveDialog, view);
                return;
            // Every type other than 0 is treated as cancel.
            default:
                SpyRoomLeaveDialog.accessHandleCancelClicked(spyRoomLeaveDialog, view);
                return;
        }
    }
}
