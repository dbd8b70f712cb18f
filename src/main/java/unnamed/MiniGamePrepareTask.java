/*
 * Calls one of MiniGamePrepareView's static prepare steps on the stored view.
 */
package unnamed;

import cybemex.project.minigame.view.MiniGamePrepareView;

public final class MiniGamePrepareTask implements Runnable {
    public final int stepType;
    public final MiniGamePrepareView view;

    public MiniGamePrepareTask(MiniGamePrepareView view, int i) {
        this.stepType = i;
        this.view = view;
    }

    @Override
    public final void run() {
        // 0 starts and 1 updates. Any other value, negatives included, finishes. The view is
        // passed unchanged to each step.
        switch (this.stepType) {
            case 0:
                MiniGamePrepareView.startPrepare(this.view);
                return;
            case 1:
                MiniGamePrepareView.updatePrepare(this.view);
                return;
            default:
                MiniGamePrepareView.finishPrepare(this.view);
                return;
        }
    }
}
