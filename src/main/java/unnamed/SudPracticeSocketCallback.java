/*
 * Socket callback for a souvenir send in SudPracticeActivity. It wraps the result code, message
 * and original event in a SouvenirEventRunner and queues it with runOnUiThreadSafely.
 */
package unnamed;

import cybemex.project.common.engine.task.SocketCallBack;
import cybemex.project.common.event.SocketEvent;
import cybemex.project.hig.sud.activity.SudPracticeActivity;

public final class SudPracticeSocketCallback implements SocketCallBack {

    public final int mode;

    public final SudPracticeActivity activity;
    public final SocketEvent.SocketSendSouvenirEvent event;

    public SudPracticeSocketCallback(SudPracticeActivity sudPracticeActivity, SocketEvent.SocketSendSouvenirEvent socketSendSouvenirEvent, int i) {
        mode = i;
        activity = sudPracticeActivity;
        event = socketSendSouvenirEvent;
    }

    @Override
    public final void onCallBack(int i, String str) {
        SudPracticeActivity sudPracticeActivity = activity;
        SocketEvent.SocketSendSouvenirEvent socketSendSouvenirEvent = event;
        // Mode 0 builds the runner with 21 and every other mode with 20. onCallBack does no work
        // on the result itself; it only queues it.
        switch (mode) {
            case 0:
                sudPracticeActivity.runOnUiThreadSafely(new SouvenirEventRunner(socketSendSouvenirEvent, i, str, 21));
                return;
            default:
                sudPracticeActivity.runOnUiThreadSafely(new SouvenirEventRunner(socketSendSouvenirEvent, i, str, 20));
                return;
        }
    }
}
