/*
 * Runnable that defers one PetRoomPositionController step for a given position: either a move
 * toward a mic position or one of several disappear variants. The controller, position and type
 * are captured at construction in final fields, so the same instance always repeats the same call.
 */
package unnamed;

import cybemex.project.gdx.PetRoomPositionController;

public final class PetRoomPositionRunnable implements Runnable {
    public final int type;
    public final PetRoomPositionController controller;
    public final int position;

    /**
     * The argument order is controller, position, type; swapping the two ints compiles but runs
     * the wrong step for the wrong position.
     */
    public PetRoomPositionRunnable(PetRoomPositionController petRoomPositionController, int position, int i) {
        this.type = i;
        this.controller = petRoomPositionController;
        this.position = position;
    }

    @Override
    public final void run() {
        int i = this.type;
        int position = this.position;
        PetRoomPositionController petRoomPositionController = this.controller;
        // Types 0 and 1 are the two mic-position calls, 2 through 4 are disappear calls, and 5 or
        // any other value falls to disappearDelayed.
        switch (i) {
            case 0:
                PetRoomPositionController.tryToMicPositionLater(petRoomPositionController, position);
                return;
            case 1:
                PetRoomPositionController.tryToMicPositionRetry(petRoomPositionController, position);
                return;
            case 2:
                PetRoomPositionController.disappearAfterDelay(petRoomPositionController, position);
                return;
            case 3:
                PetRoomPositionController.disappearRetry(petRoomPositionController, position);
                return;
            case 4:
                PetRoomPositionController.disappearLater(petRoomPositionController, position);
                return;
            default:
                PetRoomPositionController.disappearDelayed(petRoomPositionController, position);
                return;
        }
    }
}
