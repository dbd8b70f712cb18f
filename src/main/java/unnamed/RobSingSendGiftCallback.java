/*
 * Socket callback for sending a gift in the sing room. It takes the reply code and message and
 * posts them to the activity's UI thread, together with the gift event captured at construction.
 * The task is SocketGiftCallbackTask mode 17 when this callback's mode is 0, and mode 16
 * otherwise.
 */
package unnamed;

import com.cybemex.room_robsing.RobSingRoomActivity;

import cybemex.project.common.activity.SafeActivity;
import cybemex.project.common.engine.task.SocketCallBack;
import cybemex.project.common.event.SocketEvent;

public final class RobSingSendGiftCallback implements SocketCallBack {

    public final int mode;

    public final RobSingRoomActivity activity;
    public final SocketEvent.SocketSendGiftEvent event;

    public RobSingSendGiftCallback(RobSingRoomActivity robSingRoomActivity, SocketEvent.SocketSendGiftEvent socketSendGiftEvent, int mode) {
        this.mode = mode;
        this.activity = robSingRoomActivity;
        this.event = socketSendGiftEvent;
    }

    @Override
    public final void onCallBack(int i, String str) {
        SafeActivity safeActivity = this.activity;
        switch (this.mode) {
            case 0:
                safeActivity.runOnUiThreadSafely(new SocketGiftCallbackTask(this.event, i, str, 17));
                return;
            default:
                safeActivity.runOnUiThreadSafely(new SocketGiftCallbackTask(this.event, i, str, 16));
                return;
        }
    }
}
