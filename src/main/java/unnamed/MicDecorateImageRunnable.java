/*
 * Runs one of two loads for a mic decoration image view: code 0 loads the mic type and any other
 * code loads the mic animation, both through static methods of the view class.
 */
package unnamed;

import cybemex.project.common.view.MicDecorView;

public final class MicDecorateImageRunnable implements Runnable {
    public final MicDecorView.MicDecorateImageView view;
    public final int action;

    public MicDecorateImageRunnable(MicDecorView.MicDecorateImageView view, int action) {
        this.action = action;
        this.view = view;
    }

    @Override
    public final void run() {
        switch (action) {
            case 0:
                MicDecorView.MicDecorateImageView.runLoadMicType(view);
                return;
            default:
                MicDecorView.MicDecorateImageView.runLoadMicAnim(view);
        }
    }
}
