/*
 * Runs the outcome handler of a SignUpDialog sign-up as a Runnable: type 0 calls onSignUpSucceeded
 * and any other value calls onSignUpFailed.
 */
package unnamed;

import cybemex.project.hig.bounty.dialog.SignUpDialog;

public final class SignUpDialogRunnable implements Runnable {
    // selects which dialog task is run
    public final int type;
    public final SignUpDialog dialog;

    public SignUpDialogRunnable(SignUpDialog dialog, int type) {
        this.type = type;
        this.dialog = dialog;
    }

    @Override
    public final void run() {
        // Any type value other than 0, including negatives, is handled as a failure.
        switch (type) {
            case 0:
                SignUpDialog.onSignUpSucceeded(dialog);
                return;
            default:
                SignUpDialog.onSignUpFailed(dialog);
                return;
        }
    }
}
