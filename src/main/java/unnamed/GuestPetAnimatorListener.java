/*
 * Forwards ValueAnimator frame updates to GuestPetRoomPositionController, so one listener class
 * drives both the leave and the enter animation. Index 0 calls the leave handler and any other
 * index calls the enter handler. Each call passes the animator, so the controller can read the
 * current animated value on every frame.
 */
package unnamed;

import android.animation.ValueAnimator;

import cybemex.project.gdx.GuestPetRoomPositionController;

public final class GuestPetAnimatorListener implements ValueAnimator.AnimatorUpdateListener {
    public final int index;
    public final GuestPetRoomPositionController controller;

    public GuestPetAnimatorListener(GuestPetRoomPositionController guestPetRoomPositionController, int i) {
        this.index = i;
        this.controller = guestPetRoomPositionController;
    }

    @Override
    public final void onAnimationUpdate(ValueAnimator valueAnimator) {
        switch (this.index) {
            case 0:
                GuestPetRoomPositionController.onLeaveAnimationUpdate(this.controller, valueAnimator);
                return;
            default:
                GuestPetRoomPositionController.onEnterAnimationUpdate(this.controller, valueAnimator);
                return;
        }
    }
}
