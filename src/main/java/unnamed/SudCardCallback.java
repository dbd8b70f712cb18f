/*
 * Socket callback for a card send in SudPracticeActivity. It does not handle the reply itself.
 * Instead it wraps the event, the result code and the string in a SendCardCallbackRunnable and
 * runs it on the activity's UI thread. Type 0 uses selector 20 and any other type uses selector
 * 21.
 */
package unnamed;

import cybemex.project.common.activity.SafeActivity;
import cybemex.project.common.engine.task.SocketCallBack;
import cybemex.project.common.event.SocketEvent;
import cybemex.project.hig.sud.activity.SudPracticeActivity;

public final class SudCardCallback implements SocketCallBack {
    public final int type;
    public final SudPracticeActivity activity;
    public final SocketEvent.SocketSendCardEvent event;

    public SudCardCallback(SudPracticeActivity sudPracticeActivity, SocketEvent.SocketSendCardEvent socketSendCardEvent, int i) {
        this.type = i;
        this.activity = sudPracticeActivity;
        this.event = socketSendCardEvent;
    }

    @Override
    public final void onCallBack(int i, String str) {
        int i2 = this.type;
        SocketEvent.SocketSendCardEvent socketSendCardEvent = this.event;
        // Only the SafeActivity view of the activity is needed, because it is used just for
        // runOnUiThreadSafely.
        SafeActivity safeActivity = this.activity;
        switch (i2) {
            case 0:
                // runOnUiThreadSafely runs the runnable on the UI thread, not on the thread that
                // called onCallBack.
                safeActivity.runOnUiThreadSafely(new SendCardCallbackRunnable(socketSendCardEvent, i, str, 20));
                return;
            default:
                safeActivity.runOnUiThreadSafely(new SendCardCallbackRunnable(socketSendCardEvent, i, str, 21));
                return;
        }
    }
}
