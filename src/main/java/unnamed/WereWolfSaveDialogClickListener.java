package unnamed;

import android.view.View;

import cybemex.werewolf.dialog.WereWolfSaveDialog;

/**
 * Sends a click on the save dialog to its send-save handler for code 0 and to its cancel handler
 * for any other code, each one getting the dialog and the clicked view.
 */
public final class WereWolfSaveDialogClickListener implements View.OnClickListener {
    public final int which;
    public final WereWolfSaveDialog dialog;

    public WereWolfSaveDialogClickListener(WereWolfSaveDialog wereWolfSaveDialog, int i) {
        this.which = i;
        this.dialog = wereWolfSaveDialog;
    }

    @Override
    public final void onClick(View view) {
        switch (this.which) {
            case 0:
                WereWolfSaveDialog.onSendSave(this.dialog, view);
                return;
            default:
                WereWolfSaveDialog.onCancelClick(this.dialog, view);
                return;
        }
    }
}
