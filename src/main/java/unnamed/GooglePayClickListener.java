package unnamed;

import android.view.View;

import cybemex.project.common.pay.google.GooglePayManagerDialog;

/**
 * Routes a click in the Google Pay manager dialog to its confirm handler for kind 0, or to its
 * cancel handler for any other kind, passing the dialog and the clicked view.
 */
public final class GooglePayClickListener implements View.OnClickListener {
    public final int kind;
    public final GooglePayManagerDialog dialog;

    public GooglePayClickListener(GooglePayManagerDialog dialog, int kind) {
        this.kind = kind;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View view) {
        GooglePayManagerDialog it = this.dialog;
        switch (kind) {
            case 0:
                GooglePayManagerDialog.onConfirmClick(it, view);
                return;
            default:
                GooglePayManagerDialog.onCancelClick(it, view);
                return;
        }
    }
}
