/*
 * When run, calls one of two DatingResultDialog dismiss handlers: mode 0 calls
 * onMatchingSuccessDismiss, and any other mode, including negative ones, calls
 * onMatchingFailureDismiss.
 */
package unnamed;

import cybemex.project.voice.dating.DatingResultDialog;

public final class DatingResultRunnable implements Runnable {
    public final int mode;
    public final DatingResultDialog dialog;

    public DatingResultRunnable(DatingResultDialog datingResultDialog, int n) {
        this.mode = n;
        this.dialog = datingResultDialog;
    }

    @Override
    public final void run() {
        if (this.mode == 0) {
            DatingResultDialog.onMatchingSuccessDismiss(this.dialog);
            return;
        }
        DatingResultDialog.onMatchingFailureDismiss(this.dialog);
    }
}
