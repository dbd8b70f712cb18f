/*
 * Relays the result of a send-card socket request in a RobSingRoomActivity back onto the UI
 * thread. The callback's code and message are packed, with the original SocketSendCardEvent, into
 * a SendCardCallbackRunnable. That runnable is posted through runOnUiThreadSafely, which the
 * activity gets as a SafeActivity.
 */
package unnamed;

import com.cybemex.room_robsing.RobSingRoomActivity;

import cybemex.project.common.activity.SafeActivity;
import cybemex.project.common.engine.task.SocketCallBack;
import cybemex.project.common.event.SocketEvent;

/**
 * Socket callback whose selector fixes the tag given to SendCardCallbackRunnable: 0 gives 17, any other
 * value gives 16.
 */
public final class RobSingSendCardCallback implements SocketCallBack {
    public final int selector;
    public final RobSingRoomActivity activity;
    public final SocketEvent.SocketSendCardEvent event;

    public RobSingSendCardCallback(RobSingRoomActivity robSingRoomActivity, SocketEvent.SocketSendCardEvent socketSendCardEvent, int i) {
        this.selector = i;
        this.activity = robSingRoomActivity;
        this.event = socketSendCardEvent;
    }

    @Override
    public final void onCallBack(int i, String str) {
        switch (this.selector) {
            case 0:
                final SocketEvent.SocketSendCardEvent socketSendCardEvent = this.event;
                // The activity is held here only through its SafeActivity type, since
                // runOnUiThreadSafely is all this branch needs from it.
                SafeActivity safeActivity = this.activity;
                // The int and String from onCallBack are forwarded unchanged; nothing here checks
                // whether they report success.
                safeActivity.runOnUiThreadSafely(new SendCardCallbackRunnable(socketSendCardEvent, i, str, 17));
                return;
            default:
                final SocketEvent.SocketSendCardEvent socketSendCardEvent2 = this.event;
                SafeActivity safeActivity2 = this.activity;
                safeActivity2.runOnUiThreadSafely(new SendCardCallbackRunnable(socketSendCardEvent2, i, str, 16));
                return;
        }
    }
}
