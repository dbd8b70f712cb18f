/*
 * Dismisses the dialog on a button tap and reports a cancelled result to the ModalHandler as
 * onModalResult(false, true).
 */
package widget;

import android.content.DialogInterface;

import bridge.ModalHandler;

public class CancelClickListener implements DialogInterface.OnClickListener {

    public final ModalHandler host;

    public CancelClickListener(ModalHandler host) {
        this.host = host;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        host.onModalResult(false, true);
    }

}
