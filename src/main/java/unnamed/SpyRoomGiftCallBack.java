/*
 * Turns a socket reply to a gift send into a SocketGiftCallbackTask, run on the spy room
 * activity's UI thread, that carries the gift event plus the reply code and text.
 */
package unnamed;

import cybemex.project.common.engine.task.SocketCallBack;
import cybemex.project.common.event.SocketEvent;
import cybemex.project.spyroom.SpyRoomActivity;

public final class SpyRoomGiftCallBack implements SocketCallBack {

    public final int mode;
    public final SpyRoomActivity activity;
    public final SocketEvent.SocketSendGiftEvent event;

    public SpyRoomGiftCallBack(SpyRoomActivity spyRoomActivity, SocketEvent.SocketSendGiftEvent socketSendGiftEvent, int i) {
        mode = i;
        activity = spyRoomActivity;
        event = socketSendGiftEvent;
    }

    @Override
    public final void onCallBack(int i, String str) {
        // Mode 0 gives the task mode 19, and any other value gives 18. Only that number differs.
        switch (mode) {
            case 0:
                activity.runOnUiThreadSafely(
                        new SocketGiftCallbackTask(event, i, str, 19)
                );
                break;

            default:
                activity.runOnUiThreadSafely(
                        new SocketGiftCallbackTask(event, i, str, 18)
                );
                break;
        }
    }
}
