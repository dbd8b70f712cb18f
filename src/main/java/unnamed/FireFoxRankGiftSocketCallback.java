/*
 * Relays a send-gift socket callback to the rank view's handler: the stored event, the code and
 * the message are wrapped in a SocketGiftCallbackTask and posted with postSafely rather than
 * handled on the calling thread.
 */
package unnamed;

import com.android.firefox.view.FireFoxGameRankView;

import cybemex.project.common.engine.task.SocketCallBack;
import cybemex.project.common.event.SocketEvent;

public final class FireFoxRankGiftSocketCallback implements SocketCallBack {
    public final int kind;
    public final FireFoxGameRankView view;
    public final SocketEvent.SocketSendGiftEvent event;

    public FireFoxRankGiftSocketCallback(FireFoxGameRankView view, SocketEvent.SocketSendGiftEvent event, int kind) {
        this.kind = kind;
        this.view = view;
        this.event = event;
    }

    @Override
    public final void onCallBack(int code, String message) {
        switch (this.kind) {
            // Kind 0 builds the task with tag 6, and every other kind builds it with tag 7.
            case 0:
                view.handler.postSafely(new SocketGiftCallbackTask(event, code, message, 6));
                return;
            default:
                view.handler.postSafely(new SocketGiftCallbackTask(event, code, message, 7));
                return;
        }
    }
}
