/*
 * ValueAnimator update listener that forwards every animation frame, with the animator itself, to
 * PetRoomPositionController. Mode 0 forwards to runLeaveUpdate, and any other mode forwards to
 * enterUpdate.
 */
package unnamed;

import android.animation.ValueAnimator;

import cybemex.project.gdx.PetRoomPositionController;

public final class PetPositionAnimatorListener implements ValueAnimator.AnimatorUpdateListener {

    /**
     * Set once, so one listener drives either the leave updates or the enter updates, never both.
     */
    public final int mode;

    public final PetRoomPositionController controller;

    public PetPositionAnimatorListener(PetRoomPositionController controller, int mode) {
        this.mode = mode;
        this.controller = controller;
    }

    @Override
    public final void onAnimationUpdate(ValueAnimator valueAnimator) {
        switch (mode) {
            case 0:
                PetRoomPositionController controller = this.controller;
                PetRoomPositionController.runLeaveUpdate(controller, valueAnimator);
                break;
            default:
                PetRoomPositionController controller2 = this.controller;
                PetRoomPositionController.enterUpdate(controller2, valueAnimator);
                break;
        }
    }
}
