/*
 * Receives the result of a send-card socket request. It passes the code, the message and the
 * original event to the UI thread through the bounty hall activity, wrapped in a
 * SendCardCallbackRunnable.
 */
package unnamed;

import cybemex.project.common.activity.SafeActivity;
import cybemex.project.common.engine.task.SocketCallBack;
import cybemex.project.common.event.SocketEvent;
import cybemex.project.hig.bounty.activity.BountyHallAvtivity;

public final class SendCardCallback implements SocketCallBack {
    public final int mode;
    public final BountyHallAvtivity activity;
    public final SocketEvent.SocketSendCardEvent event;

    public SendCardCallback(BountyHallAvtivity activity, SocketEvent.SocketSendCardEvent event, int mode) {
        this.mode = mode;
        this.activity = activity;
        this.event = event;
    }

    @Override
    public void onCallBack(int code, String message) {
        int mode = this.mode;
        SocketEvent.SocketSendCardEvent event = this.event;
        SafeActivity safeActivity = activity;
        // The mode maps inverted: mode 0 posts a runnable with 1, and any other mode posts one
        // with 0.
        switch (mode) {
            case 0:
                safeActivity.runOnUiThreadSafely(new SendCardCallbackRunnable(event, code, message, 1));
                break;
            default:
                safeActivity.runOnUiThreadSafely(new SendCardCallbackRunnable(event, code, message, 0));
                break;
        }
    }
}
