/*
 * Animator update listener that passes the start and end positions and the running animator to the
 * pet room position controller on each frame. Mode 0 uses its move update, and any other mode uses
 * its jump update.
 */
package unnamed;

import android.animation.ValueAnimator;

import cybemex.project.gdx.PetRoomPositionController;

public final class PetRoomAnimatorListener implements ValueAnimator.AnimatorUpdateListener {
    public final PetRoomPositionController controller;
    public final int fromValue;
    public final int mode;
    /**
     * fromValue and toValue are fixed at construction, so each new pair of positions needs a new
     * listener.
     */
    public final int toValue;

    public PetRoomAnimatorListener(PetRoomPositionController petRoomPositionController, int i, int i2, int i3) {
        this.mode = i3;
        this.controller = petRoomPositionController;
        this.fromValue = i;
        this.toValue = i2;
    }

    @Override
    public final void onAnimationUpdate(ValueAnimator animation) {
        switch (this.mode) {
            case 0:
                PetRoomPositionController.moveUpdate(this.controller, this.fromValue, this.toValue, animation);
                return;
            default:
                PetRoomPositionController.jumpUpdate(this.controller, this.fromValue, this.toValue, animation);
                return;
        }
    }
}
