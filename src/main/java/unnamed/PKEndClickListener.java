/*
 * Routes a click on a PKEndDialog button to one of the dialog's static handlers, chosen by a fixed
 * mode.
 */
package unnamed;

import android.view.View;

import cybemex.project.voice.pk.PKEndDialog;

public final class PKEndClickListener implements View.OnClickListener {
    public final PKEndDialog dialog;
    public final int mode;

    public PKEndClickListener(PKEndDialog pKEndDialog, int i) {
        this.mode = i;
        this.dialog = pKEndDialog;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        // Mode 0 closes and any other value confirms, the reverse of BlessConfirmClickListener,
        // where 0 confirms.
        if (this.mode != 0) {
            PKEndDialog.onConfirmClick(this.dialog, view);
        } else {
            PKEndDialog.onCloseClick(this.dialog, view);
        }
    }
}
