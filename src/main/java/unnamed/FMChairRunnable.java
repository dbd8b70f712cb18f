/*
 * Runs one of four FMChairDialog tasks as a Runnable: types 0 to 2 refresh chairs, members or
 * state, and any other value closes the dialog.
 */
package unnamed;

import cybemex.project.fmroom.dialog.FMChairDialog;

public final class FMChairRunnable implements Runnable {
    // selects which dialog task is run
    public final int type;
    public final FMChairDialog dialog;

    public FMChairRunnable(FMChairDialog dialog, int type) {
        this.type = type;
        this.dialog = dialog;
    }

    @Override
    public final void run() {
        // Negative values or values above 2 reach closeDialog, not a refresh.
        switch (type) {
            case 0:
                FMChairDialog.refreshChairs(dialog);
                return;
            case 1:
                FMChairDialog.refreshMembers(dialog);
                return;
            case 2:
                FMChairDialog.refreshState(dialog);
                return;
            default:
                FMChairDialog.closeDialog(dialog);
                return;
        }
    }
}
