/*
 * Receives the outcome of sending a gift over the socket. It posts that outcome to the game view's
 * handler as a SocketGiftCallbackTask, along with the original event, the code and the message.
 */
package unnamed;

import com.android.firefox.view.FireFoxGameView;

import cybemex.project.common.engine.task.SocketCallBack;
import cybemex.project.common.event.SocketEvent;

public final class FireFoxSocketCallback implements SocketCallBack {

    public final int mode;
    public final FireFoxGameView view;
    public final SocketEvent.SocketSendGiftEvent event;

    @Override
    public void onCallBack(int code, String message) {
        // Mode 0 builds the task with mode 9 and any other value with mode 8. This method reaches
        // the view only through its handler.
        switch (mode) {
            case 0:
                view.handler.postSafely(new SocketGiftCallbackTask(event, code, message, 9));
                return;
            default:
                view.handler.postSafely(new SocketGiftCallbackTask(event, code, message, 8));
                return;
        }
    }

    public FireFoxSocketCallback(FireFoxGameView view, SocketEvent.SocketSendGiftEvent event, int mode) {
        this.mode = mode;
        this.view = view;
        this.event = event;
    }
}
