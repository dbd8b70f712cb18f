/*
 * Routes a click on a BlessSendConfirmDialog button to one of the dialog's static handlers, chosen
 * by the mode fixed at construction.
 */
package unnamed;

import android.view.View;

import cybemex.project.chat.bless.BlessSendConfirmDialog;

public final class BlessConfirmClickListener implements View.OnClickListener {
    public final BlessSendConfirmDialog dialog;
    public final int mode;

    public BlessConfirmClickListener(BlessSendConfirmDialog blessSendConfirmDialog, int i) {
        this.mode = i;
        this.dialog = blessSendConfirmDialog;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        // Mode 0 confirms; every other value, not only 1, cancels.
        if (this.mode != 0) {
            BlessSendConfirmDialog.onCancelClick(this.dialog, view);
        } else {
            BlessSendConfirmDialog.onConfirmClick(this.dialog, view);
        }
    }
}
