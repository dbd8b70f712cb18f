/*
 * Runs one of two deferred actions on the werewolf game bottom view when executed.
 */
package unnamed;

import cybemex.werewolf.view.WereWolfGameBottomView;

public final class WereWolfBottomViewRunnable implements Runnable {
    public final WereWolfGameBottomView view;
    public final int mode;

    public WereWolfBottomViewRunnable(WereWolfGameBottomView wereWolfGameBottomView, int n) {
        this.mode = n;
        this.view = wereWolfGameBottomView;
    }

    @Override
    public final void run() {
        // Mode 0 runs the first deferred action. Any other mode runs the second one.
        switch (this.mode) {
            default: {
                WereWolfGameBottomView.runSecondDeferredAction(this.view);
                return;
            }
            case 0: 
        }
        WereWolfGameBottomView.runFirstDeferredAction(this.view);
    }
}
