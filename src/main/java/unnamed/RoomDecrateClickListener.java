/*
 * Forwards a click on a RoomDecrateDialog to a static handler chosen by kind, each given the
 * dialog and the clicked view: 0 goes to onCancelClick and any other value to onConfirmClick.
 */
package unnamed;

import android.view.View;

import cybemex.project.common.dialog.RoomDecrateDialog;

public final class RoomDecrateClickListener implements View.OnClickListener {
    public final int kind;

    public final RoomDecrateDialog dialog;

    @Override
    public final void onClick(View view) {
        switch(kind) {
            case 0:
                RoomDecrateDialog.onCancelClick(dialog, view);
                return;
            default:
                RoomDecrateDialog.onConfirmClick(dialog, view);
                return;
        }
    }

    public RoomDecrateClickListener(RoomDecrateDialog dialog, int kind) {
        this.kind = kind;
        this.dialog = dialog;
    }
}
