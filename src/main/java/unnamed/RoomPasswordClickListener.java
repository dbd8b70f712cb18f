/*
 * Click listener for RoomPasswordDialog that maps mode to a static dialog handler and passes it
 * the dialog and the clicked view. Mode 0 hides the keyboard, 1 confirms, 2 cancels, and any other
 * value focuses the input and shows the keyboard.
 */
package unnamed;

import android.view.View;

import cybemex.project.voice.dialog.RoomPasswordDialog;

public final class RoomPasswordClickListener implements View.OnClickListener {

    public final int mode;

    /**
     * Only the dialog is stored; the clicked control reaches the handler through the view
     * argument.
     */
    public final RoomPasswordDialog passwordDialog;

    public RoomPasswordClickListener(RoomPasswordDialog passwordDialog, int mode) {
        this.mode = mode;
        this.passwordDialog = passwordDialog;
    }

    @Override
    public final void onClick(View view) {
        switch (mode) {
            case 0:
                RoomPasswordDialog dialog = this.passwordDialog;
                RoomPasswordDialog.hideKeyboardOnClick(dialog, view);
                break;
            case 1:
                RoomPasswordDialog dialog2 = this.passwordDialog;
                RoomPasswordDialog.onConfirmClick(dialog2, view);
                break;
            case 2:
                RoomPasswordDialog dialog3 = this.passwordDialog;
                RoomPasswordDialog.onCancelClick(dialog3, view);
                break;
            default:
                RoomPasswordDialog dialog4 = this.passwordDialog;
                RoomPasswordDialog.focusAndShowKeyboard(dialog4, view);
                break;
        }
    }
}
