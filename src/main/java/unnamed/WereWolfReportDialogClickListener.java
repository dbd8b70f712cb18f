/*
 * Click listener for the werewolf report dialog that passes the dialog and the clicked view to its
 * confirm handler for type 0, or to its cancel handler for any other type.
 */
package unnamed;

import android.view.View;

import cybemex.werewolf.dialog.WereWolfReportDialog;

public final class WereWolfReportDialogClickListener implements View.OnClickListener {
    public final int type;
    public final WereWolfReportDialog dialog;

    @Override
    public final void onClick(View view) {
        switch (this.type) {
            case 0:
                WereWolfReportDialog.onConfirmClick(this.dialog, view);
                return;
            default:
                WereWolfReportDialog.onCancelClick(this.dialog, view);
                return;
        }
    }

    public WereWolfReportDialogClickListener(WereWolfReportDialog wereWolfReportDialog, int i) {
        this.type = i;
        this.dialog = wereWolfReportDialog;
    }
}
