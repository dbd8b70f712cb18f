/*
 * Routes a click on an FMDeedDialog button to one of its static handlers, chosen by actionId.
 */
package unnamed;

import android.view.View;

import cybemex.project.fmroom.dialog.FMDeedDialog;

public final class FMDeedDialogClickListener implements View.OnClickListener {

    // Selects which click handler onClick() calls.
    public final int actionId;
    public final FMDeedDialog dialog;

    public FMDeedDialogClickListener(FMDeedDialog fMDeedDialog, int i) {
        this.actionId = i;
        this.dialog = fMDeedDialog;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        switch (this.actionId) {
            case 0:
                // Id 0 goes to the confirm handler. Every other id goes to the cancel handler.
                FMDeedDialog.onSureClick(this.dialog, view);
                return;
            default:
                FMDeedDialog.onCancelClick(this.dialog, view);
                return;
        }
    }
}
