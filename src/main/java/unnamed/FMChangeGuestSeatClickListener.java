/*
 * Click listener for FMChangeGuestSeatDialog: kind 0 runs onSureClick and every other kind runs
 * dismissDialog, each with the dialog and the clicked view, so one class serves both buttons.
 */
package unnamed;

import android.view.View;

import cybemex.project.fmroom.dialog.FMChangeGuestSeatDialog;

public final class FMChangeGuestSeatClickListener implements View.OnClickListener {
    public final int clickKind;
    public final FMChangeGuestSeatDialog dialog;

    public FMChangeGuestSeatClickListener(FMChangeGuestSeatDialog fMChangeGuestSeatDialog, int clickKind) {
        this.clickKind = clickKind;
        this.dialog = fMChangeGuestSeatDialog;
    }

    @Override
    public final void onClick(View view) {
        switch (clickKind) {
            case 0:
                FMChangeGuestSeatDialog.onSureClick(dialog, view);
                break;
            // Any non-zero kind dismisses.
            default:
                FMChangeGuestSeatDialog.dismissDialog(dialog, view);
                break;
        }
    }
}
