/*
 * Runnable that, when run, calls one of two static BountyInputMethodDialog operations on the
 * stored dialog: mode 0 shows the panel, and any other value binds the height listener.
 */
package unnamed;

import cybemex.project.hig.bounty.dialog.BountyInputMethodDialog;

public final class BountyInputMethodTask implements Runnable {

    /**
     * Fixed at construction, and only 0 is tested, so every other value takes the default branch.
     */
    public final int mode;

    public final BountyInputMethodDialog dialog;

    public BountyInputMethodTask(BountyInputMethodDialog dialog, int mode) {
        this.mode = mode;
        this.dialog = dialog;
    }

    @Override
    public final void run() {
        switch (mode) {
            case 0:
                BountyInputMethodDialog dialog = this.dialog;
                BountyInputMethodDialog.showPanel(dialog);
                break;
            default:
                BountyInputMethodDialog dialog2 = this.dialog;
                BountyInputMethodDialog.bindHeightListener(dialog2);
                break;
        }
    }
}
