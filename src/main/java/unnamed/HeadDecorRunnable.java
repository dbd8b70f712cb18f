/*
 * Packages one head decoration view operation as a Runnable, chosen by the type fixed at
 * construction. Types 0 and 2 call the view's own clear methods for the head decoration and the
 * up-seat state. Type 1 calls the restore-after-suit hook. Types 3 to 6 and any other value each
 * call one of the static measure-check hooks, and the default is the room head decoration check.
 */
package unnamed;

import cybemex.project.common.view.HeadDecorView;

public final class HeadDecorRunnable implements Runnable {
    public final int type;
    public final HeadDecorView headDecorView;

    public HeadDecorRunnable(HeadDecorView headDecorView, int i) {
        this.type = i;
        this.headDecorView = headDecorView;
    }

    @Override
    public final void run() {
        switch (this.type) {
            case 0:
                this.headDecorView.clearHeadDecorateInner();
                return;
            case 1:
                HeadDecorView.invokeRestoreHeadDecorAfterSuit(this.headDecorView);
                return;
            case 2:
                this.headDecorView.clearUpSeatInner();
                return;
            case 3:
                HeadDecorView.invokeSexMeasureCheck(this.headDecorView);
                return;
            case 4:
                HeadDecorView.invokeHeadDecorMeasureCheck(this.headDecorView);
                return;
            case 5:
                HeadDecorView.invokeUpSeatMeasureCheck(this.headDecorView);
                return;
            case 6:
                HeadDecorView.invokeUpSeatHeadMeasureCheck(this.headDecorView);
                return;
            default:
                HeadDecorView.invokeRoomHeadDecorMeasureCheck(this.headDecorView);
                return;
        }
    }
}
