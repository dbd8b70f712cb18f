/*
 * Passes a click on the administrator top dialog to one of two static handlers on
 * AdministratorTopDialog, handing over the dialog and the clicked view; kind, fixed at
 * construction, picks the handler.
 */
package unnamed;

import android.view.View;

import cybemex.liteVideo.diaog.AdministratorTopDialog;

public final class AdministratorTopDialogClickListener implements View.OnClickListener {
    public final AdministratorTopDialog dialog;
    public final int kind;

    public AdministratorTopDialogClickListener(AdministratorTopDialog administratorTopDialog, int i) {
        this.kind = i;
        this.dialog = administratorTopDialog;
    }

    @Override
    public final void onClick(View view) {
        switch (this.kind) {
            case 0:
                AdministratorTopDialog.handleFirstViewClick(this.dialog, view);
                return;
            // Any kind other than 0 lands here, not only 1.
            default:
                AdministratorTopDialog.handleSecondViewClick(this.dialog, view);
                return;
        }
    }
}
