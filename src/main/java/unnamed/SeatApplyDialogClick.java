/*
 * Click listener for SeatApplyDialog that runs the sure handler for mode 0 and the cancel handler
 * for any other mode.
 */
package unnamed;

import android.view.View;

import cybemex.project.common.seatapply.dialog.SeatApplyDialog;

public final class SeatApplyDialogClick implements View.OnClickListener {

    public final int mode;

    public final SeatApplyDialog dialog;

    public SeatApplyDialogClick(SeatApplyDialog dialog, int i) {
        mode = i;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View view) {
        // Modes 1, 2 and -1 all cancel, so only 0 confirms.
        switch (mode) {
            case 0:
                SeatApplyDialog.onSureClick(dialog, view);
                break;
            default:
                SeatApplyDialog.onCancelClick(dialog, view);
                break;
        }
    }
}
