/*
 * Dismisses the dialog on a button tap and reports a confirmed result to the ModalHandler as
 * onModalResult(true, false).
 */
package widget;

import android.content.DialogInterface;

import bridge.ModalHandler;

public class ConfirmClickListener implements DialogInterface.OnClickListener {

    public final ModalHandler host;

    public ConfirmClickListener(ModalHandler host) {
        this.host = host;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        host.onModalResult(true, false);
    }
}
