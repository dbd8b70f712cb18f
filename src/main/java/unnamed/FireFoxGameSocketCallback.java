/*
 * Socket callback for a card send from FireFoxGameView. It forwards the result code and message,
 * together with the original event, to the view's handler as a SendCardCallbackRunnable.
 */
package unnamed;

import com.android.firefox.view.FireFoxGameView;

import cybemex.project.common.engine.task.SocketCallBack;
import cybemex.project.common.event.SocketEvent;

public final class FireFoxGameSocketCallback implements SocketCallBack {

    public final int mode;

    public final FireFoxGameView gameView;
    public final SocketEvent.SocketSendCardEvent event;

    public FireFoxGameSocketCallback(FireFoxGameView fireFoxGameView, SocketEvent.SocketSendCardEvent socketSendCardEvent, int i) {
        mode = i;
        gameView = fireFoxGameView;
        event = socketSendCardEvent;
    }

    @Override
    public final void onCallBack(int i, String str) {
        FireFoxGameView fireFoxGameView = gameView;
        SocketEvent.SocketSendCardEvent socketSendCardEvent = event;
        // Mode 0 builds the runnable with 8 and any other mode with 9. onCallBack itself never
        // processes the result; it only posts it through postSafely.
        switch (mode) {
            case 0:
                fireFoxGameView.handler.postSafely(new SendCardCallbackRunnable(socketSendCardEvent, i, str, 8));
                return;
            default:
                fireFoxGameView.handler.postSafely(new SendCardCallbackRunnable(socketSendCardEvent, i, str, 9));
                return;
        }
    }
}
