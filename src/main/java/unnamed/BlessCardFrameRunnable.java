/*
 * Runs deferred work for a bless-card frame view: mode 0 runs the view's init step, and any other
 * mode runs its layout check.
 */
package unnamed;

import cybemex.project.common.view.BlessCardFrameView;

public final class BlessCardFrameRunnable implements Runnable {

    public final int mode;

    public final BlessCardFrameView view;

    public BlessCardFrameRunnable(BlessCardFrameView view, int mode) {
        this.mode = mode;
        this.view = view;
    }

    @Override
    public final void run() {
        switch (this.mode) {
            case 0:
                BlessCardFrameView.callInit(this.view);
                return;
            default:
                BlessCardFrameView.invokeLayoutCheck(view);
        }
    }
}
