/*
 * Forwards a click from FMAcceptDialog's views to one of the dialog's two static handlers, picked
 * by the kind fixed at construction.
 */
package unnamed;

import android.view.View;

import cybemex.project.fmroom.dialog.FMAcceptDialog;

public final class FMAcceptDialogClickListener implements View.OnClickListener {

    public final int kind;
    public final FMAcceptDialog dialog;

    public FMAcceptDialogClickListener(FMAcceptDialog fMAcceptDialog, int i) {
        this.kind = i;
        this.dialog = fMAcceptDialog;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        // Kind 0 calls D; any other value, negatives included, calls B. Both get the dialog and
        // the clicked view.
        switch (this.kind) {
            case 0:
                FMAcceptDialog.D(this.dialog, view);
                return;
            default:
                FMAcceptDialog.B(this.dialog, view);
                return;
        }
    }
}
