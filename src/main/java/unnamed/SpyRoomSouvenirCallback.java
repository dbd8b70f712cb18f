/*
 * Socket callback for a send-souvenir event in SpyRoomActivity. When the reply arrives with its
 * int code and string, it wraps them with the original event in a SouvenirEventRunner. It then
 * hands that runner to the activity's runOnUiThreadSafely, so the result is handled there and not
 * directly inside this callback.
 */
package unnamed;

import cybemex.project.common.engine.task.SocketCallBack;
import cybemex.project.common.event.SocketEvent;
import cybemex.project.spyroom.SpyRoomActivity;

public final class SpyRoomSouvenirCallback implements SocketCallBack {
    // selects which souvenir result handler is posted
    public final int kind;
    public final SpyRoomActivity activity;
    public final SocketEvent.SocketSendSouvenirEvent event;

    public SpyRoomSouvenirCallback(SpyRoomActivity spyRoomActivity, SocketEvent.SocketSendSouvenirEvent socketSendSouvenirEvent, int i) {
        this.kind = i;
        this.activity = spyRoomActivity;
        this.event = socketSendSouvenirEvent;
    }

    @Override
    public final void onCallBack(int i, String str) {
        switch (this.kind) {
            case 0:
                SpyRoomActivity spyRoomActivity = this.activity;
                SocketEvent.SocketSendSouvenirEvent socketSendSouvenirEvent = this.event;
                // Kind 0 builds the runner with kind 18 and any other kind with 19. The code and
                // message pass through unchanged.
                spyRoomActivity.runOnUiThreadSafely(new SouvenirEventRunner(socketSendSouvenirEvent, i, str, 18));
                return;
            default:
                SpyRoomActivity spyRoomActivity2 = this.activity;
                SocketEvent.SocketSendSouvenirEvent socketSendSouvenirEvent2 = this.event;
                spyRoomActivity2.runOnUiThreadSafely(new SouvenirEventRunner(socketSendSouvenirEvent2, i, str, 19));
                return;
        }
    }
}
