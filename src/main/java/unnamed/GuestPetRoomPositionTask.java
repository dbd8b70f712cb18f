/*
 * Wraps one GuestPetRoomPositionController call in a Runnable. The stored kind selects which of
 * nine static controller methods receives the controller. The mapping does not follow letter
 * order: kinds 1 to 5 go to runC, runF, runG, runI and runJ, and kinds 6 to 8 go to runA, runB and
 * runE.
 */
package unnamed;

import cybemex.project.gdx.GuestPetRoomPositionController;

public final class GuestPetRoomPositionTask implements Runnable {
    public final int kind;
    public final GuestPetRoomPositionController controller;

    /**
     * Nothing runs at construction; the controller is used only when run executes, so its state is
     * read at that time.
     */
    public GuestPetRoomPositionTask(GuestPetRoomPositionController controller, int n) {
        this.kind = n;
        this.controller = controller;
    }

    @Override
    public final void run() {
        switch (this.kind) {
            case 0:
                GuestPetRoomPositionController.run(this.controller);
                break;
            case 1:
                GuestPetRoomPositionController.runC(this.controller);
                break;
            case 2:
                GuestPetRoomPositionController.runF(this.controller);
                break;
            case 3:
                GuestPetRoomPositionController.runG(this.controller);
                break;
            case 4:
                GuestPetRoomPositionController.runI(this.controller);
                break;
            case 5:
                GuestPetRoomPositionController.runJ(this.controller);
                break;
            case 6:
                GuestPetRoomPositionController.runA(this.controller);
                break;
            case 7:
                GuestPetRoomPositionController.runB(this.controller);
                break;
            case 8:
                GuestPetRoomPositionController.runE(this.controller);
                break;
            // Any kind outside 0 to 8, including negative ones, passes Boolean.FALSE to moving.setValue.
            default:
                this.controller.moving.setValue(Boolean.FALSE);
        }
    }
}
