/*
 * Takes a socket reply for a sent card and moves it onto the activity's UI thread as a
 * SendCardCallbackRunnable.
 */
package unnamed;

import cybemex.norlevik.activity.NorleVikActivity;
import cybemex.project.common.activity.SafeActivity;
import cybemex.project.common.engine.task.SocketCallBack;
import cybemex.project.common.event.SocketEvent;

public final class NorleVikSendCardCallback implements SocketCallBack {
    public final NorleVikActivity activity;
    public final SocketEvent.SocketSendCardEvent event;
    public final int mode;

    public NorleVikSendCardCallback(NorleVikActivity norleVikActivity, SocketEvent.SocketSendCardEvent socketSendCardEvent, int n) {
        this.mode = n;
        this.activity = norleVikActivity;
        this.event = socketSendCardEvent;
    }

    @Override
    public final void onCallBack(int n, String string) {
        SafeActivity safeActivity = this.activity;
        // Mode 0 builds the runnable with 11 and any other mode with 10. The reply code and text
        // are passed on unchanged, and the work is deferred through runOnUiThreadSafely.
        switch (this.mode) {
            default: {
                safeActivity.runOnUiThreadSafely(new SendCardCallbackRunnable(this.event, n, string, 10));
                return;
            }
            case 0: 
        }
        safeActivity.runOnUiThreadSafely(new SendCardCallbackRunnable(this.event, n, string, 11));
    }
}
