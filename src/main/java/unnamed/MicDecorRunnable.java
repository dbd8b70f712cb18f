/*
 * Runs one of five animation or setup steps of a mic decoration view as a Runnable; the kind fixed
 * at construction picks the step.
 */
package unnamed;

import cybemex.project.common.view.MicDecorView;

public final class MicDecorRunnable implements Runnable {
    /**
     * 0 starts the animation, 1 hides the first frame, 2 runs init, 3 starts the default
     * animation, and any other value shows the first frame.
     */
    public final int kind;
    public final MicDecorView decorView;

    public MicDecorRunnable(MicDecorView micDecorView, int i) {
        this.kind = i;
        this.decorView = micDecorView;
    }

    @Override
    public final void run() {
        switch (this.kind) {
            case 0:
                MicDecorView.runStartAnim(this.decorView);
                return;
            case 1:
                MicDecorView.runHideFirstFrame(this.decorView);
                return;
            case 2:
                MicDecorView.runInit(this.decorView);
                return;
            case 3:
                MicDecorView.runStartDefaultAnim(this.decorView);
                return;
            default:
                MicDecorView.runShowFirstFrame(this.decorView);
                return;
        }
    }
}
