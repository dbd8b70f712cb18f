/*
 * Runnable that runs one hide task on the spy room UI controller: kind 0 calls hideStartTask and
 * any other kind calls hideCurrentLenTask, each passed the controller.
 */
package unnamed;

import cybemex.project.spyroom.SpyRoomUIController;

public final class SpyRoomUIRunnable implements Runnable {
    public final int kind;
    public final SpyRoomUIController controller;

    public SpyRoomUIRunnable(SpyRoomUIController controller, int kind) {
        this.kind = kind;
        this.controller = controller;
    }

    @Override
    public final void run() {
        switch (this.kind) {
            case 0:
                SpyRoomUIController.hideStartTask(controller);
                break;
            default:
                SpyRoomUIController.hideCurrentLenTask(controller);
                break;
        }
    }
}
