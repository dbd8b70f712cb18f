/*
 * Forwards a click, with the dialog and the clicked view, to one of two static handlers on the tip
 * dialog.
 */
package unnamed;

import android.view.View;

import cybemex.project.voice.dialog.BasicTipDialog;

public final class BasicTipDialogClickListener implements View.OnClickListener {
    public final int type;
    public final BasicTipDialog dialog;

    public BasicTipDialogClickListener(BasicTipDialog dialog, int type) {
        this.type = type;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View view) {
        // Type 0 goes to handleSureCancelClick; every other value, not just 1, goes to
        // handleCancelClick.
        switch (this.type) {
            case 0:
                BasicTipDialog.handleSureCancelClick(this.dialog, view);
                return;
            default:
                BasicTipDialog.handleCancelClick(this.dialog, view);
                return;
        }
    }
}
