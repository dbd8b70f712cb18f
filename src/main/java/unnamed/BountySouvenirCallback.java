/*
 * Takes the result of a souvenir send over the socket and posts it to the bounty hall activity's
 * UI thread. It posts it as a SouvenirEventRunner that carries the original event, the error code
 * and the payload string.
 */
package unnamed;

import cybemex.project.common.engine.task.SocketCallBack;
import cybemex.project.common.event.SocketEvent;
import cybemex.project.hig.bounty.activity.BountyHallAvtivity;

public final class BountySouvenirCallback implements SocketCallBack {

    // Selects which runner mode is posted back to the UI thread.
    public final int mode;

    public final BountyHallAvtivity activity;

    /**
     * The event that was sent. It goes into the runner so the UI side gets it together with the
     * callback's result.
     */
    public final SocketEvent.SocketSendSouvenirEvent event;

    @Override
    public final void onCallBack(int errorCode, String obj) {
        // Mode 0 builds the runner with flag 1 and every other mode builds it with flag 0, so the
        // mode and the runner's flag are inverted.
        switch (this.mode) {
            case 0: {
                SocketEvent.SocketSendSouvenirEvent socketSendSouvenirEvent = this.event;
                activity.runOnUiThreadSafely(new SouvenirEventRunner(socketSendSouvenirEvent, errorCode, obj, 1));
                break;
            }
            default: {
                SocketEvent.SocketSendSouvenirEvent socketSendSouvenirEvent = this.event;
                activity.runOnUiThreadSafely(new SouvenirEventRunner(socketSendSouvenirEvent, errorCode, obj, 0));
                break;
            }
        }
    }

    public BountySouvenirCallback(BountyHallAvtivity bountyHallAvtivity, SocketEvent.SocketSendSouvenirEvent socketSendSouvenirEvent, int n) {
        this.mode = n;
        this.activity = bountyHallAvtivity;
        this.event = socketSendSouvenirEvent;
    }
}
