/*
 * Runnable that runs one of four WealthDecorateImageView tasks on the view held at construction.
 * Types 0 to 2 run the visibility change, window focus change and decor animation error
 * follow-ups, and any other type, including an out-of-range value, runs the finish-and-clear task.
 */
package unnamed;

import cybemex.project.common.view.WealthDecorView;

public final class WealthDecorTask implements Runnable {
    // Selects which decor view task runs
    public final int type;
    public final WealthDecorView.WealthDecorateImageView view;

    public WealthDecorTask(WealthDecorView.WealthDecorateImageView view, int type) {
        this.type = type;
        this.view = view;
    }

    @Override
    public final void run() {
        switch (type) {
            case 0:
                WealthDecorView.WealthDecorateImageView.lambdaOnVisibilityChanged(view);
                return;
            case 1:
                WealthDecorView.WealthDecorateImageView.lambdaOnWindowFocusChanged(view);
                return;
            case 2:
                WealthDecorView.WealthDecorateImageView.lambdaOnStartDecorAnimationError(view);
                return;
            default:
                WealthDecorView.WealthDecorateImageView.lambdaFinishClear(view);
                return;
        }
    }
}
