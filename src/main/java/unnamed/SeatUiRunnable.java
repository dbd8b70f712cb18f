/*
 * Runs one of three static viewUpdate helpers of SeatUIController on the held controller. The
 * mapping is not in numeric order: type 0 calls $lambda$3, type 1 calls $lambda$1, and any other
 * value calls $lambda$2.
 */
package unnamed;

import cybemex.project.voice.ktv.SeatUIController;

public final class SeatUiRunnable implements Runnable {

    public final int type;

    public final SeatUIController controller;

    public SeatUiRunnable(SeatUIController seatUIController, int i) {
        this.type = i;
        this.controller = seatUIController;
    }

    @Override // java.lang.Runnable
    public final void run() {
        int i = this.type;
        SeatUIController seatUIController = this.controller;
        switch (i) {
            case 0:
                SeatUIController.viewUpdate$lambda$3(seatUIController);
                break;
            case 1:
                SeatUIController.viewUpdate$lambda$1(seatUIController);
                break;
            default:
                SeatUIController.viewUpdate$lambda$2(seatUIController);
                break;
        }
    }
}
