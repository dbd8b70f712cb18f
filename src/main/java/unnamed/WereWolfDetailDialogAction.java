/*
 * Wraps two static tasks of the werewolf user detail dialog as a Runnable: kind 0 runs
 * runPostedTask and every other kind runs runPostedDefaultTask, each with the dialog held at
 * construction.
 */
package unnamed;

import cybemex.project.game.dialog.WereWolfUserDetailDialog;

public final class WereWolfDetailDialogAction implements Runnable {

    public final int kind;
    public final WereWolfUserDetailDialog dialog;

    public WereWolfDetailDialogAction(WereWolfUserDetailDialog dialog, int kind) {
        this.kind = kind;
        this.dialog = dialog;
    }

    @Override
    public final void run() {
        switch (kind) {
            case 0:
                WereWolfUserDetailDialog.runPostedTask(this.dialog);
                return;
            default:
                WereWolfUserDetailDialog.runPostedDefaultTask(this.dialog);
                return;
        }
    }
}
