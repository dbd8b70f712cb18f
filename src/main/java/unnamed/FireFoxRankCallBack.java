/*
 * Turns a socket reply to a souvenir send into a SouvenirEventRunner, posted on the rank view's
 * handler, that carries the event plus the reply code and text.
 */
package unnamed;

import com.android.firefox.view.FireFoxGameRankView;

import cybemex.project.common.engine.task.SocketCallBack;
import cybemex.project.common.event.SocketEvent;

public final class FireFoxRankCallBack implements SocketCallBack {

    public final int mode;
    public final FireFoxGameRankView view;
    public final SocketEvent.SocketSendSouvenirEvent event;

    public FireFoxRankCallBack(FireFoxGameRankView fireFoxGameRankView, SocketEvent.SocketSendSouvenirEvent socketSendSouvenirEvent, int i) {
        mode = i;
        view = fireFoxGameRankView;
        event = socketSendSouvenirEvent;
    }

    @Override
    public final void onCallBack(int i, String str) {
        // The mode only picks the runner's own mode: 6 for mode 0 and 7 for every other value.
        // Nothing else differs.
        switch (mode) {
            case 0:
                view.handler.postSafely(
                        new SouvenirEventRunner(event, i, str, 6)
                );
                break;

            default:
                view.handler.postSafely(
                        new SouvenirEventRunner(event, i, str, 7)
                );
                break;
        }
    }
}
