/*
 * Socket callback for a souvenir send in FireFoxGameView. It does not handle the reply itself.
 * Instead it posts a SouvenirEventRunner holding the event, the result code and the string to the
 * view's handler. Type 0 builds the runner with selector 9 and any other type with selector 8.
 */
package unnamed;

import com.android.firefox.view.FireFoxGameView;

import cybemex.project.common.engine.task.SocketCallBack;
import cybemex.project.common.event.SocketEvent;

public final class SouvenirCallback implements SocketCallBack {
    public final int type;
    public final FireFoxGameView gameView;
    public final SocketEvent.SocketSendSouvenirEvent event;

    public SouvenirCallback(FireFoxGameView fireFoxGameView, SocketEvent.SocketSendSouvenirEvent socketSendSouvenirEvent, int i) {
        this.type = i;
        this.gameView = fireFoxGameView;
        this.event = socketSendSouvenirEvent;
    }

    @Override
    public final void onCallBack(int i, String str) {
        int i2 = this.type;
        SocketEvent.SocketSendSouvenirEvent socketSendSouvenirEvent = this.event;
        FireFoxGameView fireFoxGameView = this.gameView;
        switch (i2) {
            case 0:
                // Posting through the handler moves the work off the thread that called onCallBack
                // and onto the thread of the view's handler.
                fireFoxGameView.handler.postSafely(new SouvenirEventRunner(socketSendSouvenirEvent, i, str, 9));
                return;
            default:
                fireFoxGameView.handler.postSafely(new SouvenirEventRunner(socketSendSouvenirEvent, i, str, 8));
                return;
        }
    }
}
