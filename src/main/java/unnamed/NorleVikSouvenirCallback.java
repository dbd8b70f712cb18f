/*
 * Passes a send-souvenir socket callback back to the activity's UI thread: the stored event, code
 * and message are wrapped in a SouvenirEventRunner and submitted through runOnUiThreadSafely.
 */
package unnamed;

import cybemex.norlevik.activity.NorleVikActivity;
import cybemex.project.common.activity.SafeActivity;
import cybemex.project.common.engine.task.SocketCallBack;
import cybemex.project.common.event.SocketEvent;

public final class NorleVikSouvenirCallback implements SocketCallBack {
    public final int kind;
    public final NorleVikActivity activity;
    public final SocketEvent.SocketSendSouvenirEvent event;

    public NorleVikSouvenirCallback(NorleVikActivity activity, SocketEvent.SocketSendSouvenirEvent event, int kind) {
        this.kind = kind;
        this.activity = activity;
        this.event = event;
    }

    @Override
    public final void onCallBack(int code, String message) {
        int i = this.kind;
        SocketEvent.SocketSendSouvenirEvent socketSendSouvenirEvent = event;
        // The activity is used only through its SafeActivity type, which supplies
        // runOnUiThreadSafely.
        SafeActivity safeActivity = activity;
        switch (i) {
            // Kind 0 creates the runner with tag 10, and every other kind creates it with tag 11.
            case 0:
                safeActivity.runOnUiThreadSafely(new SouvenirEventRunner(socketSendSouvenirEvent, code, message, 10));
                return;
            default:
                safeActivity.runOnUiThreadSafely(new SouvenirEventRunner(socketSendSouvenirEvent, code, message, 11));
                return;
        }
    }
}
