/*
 * Drives one step of a HeadDecorView.UpSeatDecorateImageView through its static helpers. Kind 0
 * runs the up-seat finish step, and any other kind reapplies the up-seat decor animation.
 */
package unnamed;

import cybemex.project.common.view.HeadDecorView;

public final class UpSeatDecorStepRunnable implements Runnable {

    public final int kind;

    public final HeadDecorView.UpSeatDecorateImageView view;

    public UpSeatDecorStepRunnable(HeadDecorView.UpSeatDecorateImageView upSeatDecorateImageView, int kind) {
        this.kind = kind;
        this.view = upSeatDecorateImageView;
    }

    @Override
    public final void run() {
        switch (this.kind) {
            case 0:
                HeadDecorView.UpSeatDecorateImageView.invokeUpSeatFinishStep(this.view);
                return;
            default:
                HeadDecorView.UpSeatDecorateImageView.invokeReapplyUpSeatDecorAnim(this.view);
                return;
        }
    }
}
