/*
 * Runs one of twelve static PetRoomPositionController operations on the stored controller each
 * time run is called. The type fixed at construction selects the operation. This lets one Runnable
 * class stand for each operation when work is posted to a handler or executor, and the operation
 * runs on whatever thread calls run.
 */
package unnamed;

public final class PetPositionRunnable implements java.lang.Runnable
{
    /**
     * Fixed when built, so a given runnable performs the same operation every time it runs, even
     * if it is posted repeatedly.
     */
    public final int type;
    public final cybemex.project.gdx.PetRoomPositionController controller;

    public PetPositionRunnable(cybemex.project.gdx.PetRoomPositionController petRoomPositionController, int i)
    {
        this.type = i;
        this.controller = petRoomPositionController;
    }

    public final void run()
    {
        // The controller is read once into a local and passed to whichever static method the type
        // selects; no null check is made here.
        cybemex.project.gdx.PetRoomPositionController petRoomPositionController = this.controller;
        switch (this.type)
        {
            case 0:
                cybemex.project.gdx.PetRoomPositionController.refreshPositions(petRoomPositionController);
                break;
            case 1:
                cybemex.project.gdx.PetRoomPositionController.resetPositions(petRoomPositionController);
                break;
            case 2:
                cybemex.project.gdx.PetRoomPositionController.updatePositions(petRoomPositionController);
                break;
            case 3:
                cybemex.project.gdx.PetRoomPositionController.syncPositions(petRoomPositionController);
                break;
            case 4:
                cybemex.project.gdx.PetRoomPositionController.showPositions(petRoomPositionController);
                break;
            case 5:
                cybemex.project.gdx.PetRoomPositionController.hidePositions(petRoomPositionController);
                break;
            case 6:
                cybemex.project.gdx.PetRoomPositionController.restorePositions(petRoomPositionController);
                break;
            case 7:
                cybemex.project.gdx.PetRoomPositionController.releasePositions(petRoomPositionController);
                break;
            case 8:
                cybemex.project.gdx.PetRoomPositionController.clearPositions(petRoomPositionController);
                break;
            case 9:
                cybemex.project.gdx.PetRoomPositionController.initPositions(petRoomPositionController);
                break;
            case 10:
                cybemex.project.gdx.PetRoomPositionController.tryLeave(petRoomPositionController);
                break;
            // Types 11 and above, and negative values, all call finishPositions, so an
            // out-of-range type is never rejected.
            default:
                cybemex.project.gdx.PetRoomPositionController.finishPositions(petRoomPositionController);
                break;
        }
    }
}
