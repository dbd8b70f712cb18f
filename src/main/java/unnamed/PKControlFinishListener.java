/*
 * CountDownView finish listener that maps mode to one of six static PKControlView actions. The
 * actions stop the PK from a click or from its start, cancel the bottom timer on click, on start
 * or plainly, or cancel the middle timer. Modes 0 to 4 each pick one action, and every other value
 * sends the stop from start.
 */
package unnamed;

import cybemex.project.common.utils.CountDownView;
import cybemex.project.voice.pk.PKControlView;

public final class PKControlFinishListener implements CountDownView.CountDownFinish {

    /**
     * Fixed at construction, so one instance always triggers the same action when its countdown
     * finishes.
     */
    public final int mode;

    public final PKControlView controlView;

    public PKControlFinishListener(PKControlView controlView, int mode) {
        this.mode = mode;
        this.controlView = controlView;
    }

    @Override
    public final void onFinish() {
        switch (mode) {
            case 0:
                PKControlView view = this.controlView;
                PKControlView.sendStopPKClick(view);
                break;
            case 1:
                PKControlView view2 = this.controlView;
                PKControlView.cancelRoomBottomTimerOnClick(view2);
                break;
            case 2:
                PKControlView view3 = this.controlView;
                PKControlView.cancelRoomBottomTimer(view3);
                break;
            case 3:
                PKControlView view4 = this.controlView;
                PKControlView.cancelRoomBottomTimerOnStart(view4);
                break;
            case 4:
                PKControlView view5 = this.controlView;
                PKControlView.cancelRoomMiddleTimer(view5);
                break;
            default:
                PKControlView view6 = this.controlView;
                PKControlView.sendStopPKFromStart(view6);
                break;
        }
    }
}
