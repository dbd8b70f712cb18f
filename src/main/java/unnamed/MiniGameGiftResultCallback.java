/*
 * Receives the socket reply to a mini game gift send and hands it on through the activity's
 * runOnUiThreadSafely. The code, message and gift event are wrapped in a SocketGiftCallbackTask.
 * That task's own kind is 15 when this callback's kind is 0, and 14 otherwise.
 */
package unnamed;

import cybemex.project.common.engine.task.SocketCallBack;
import cybemex.project.common.event.SocketEvent;
import cybemex.project.minigame.MiniGameActivity;

public final /* synthetic */ class MiniGameGiftResultCallback implements SocketCallBack {
    public final /* synthetic */ int kind;
    public final /* synthetic */ MiniGameActivity activity;
    public final /* synthetic */ SocketEvent.SocketSendGiftEvent event;

    public /* synthetic */ MiniGameGiftResultCallback(MiniGameActivity miniGameActivity, SocketEvent.SocketSendGiftEvent socketSendGiftEvent, int i) {
        this.kind = i;
        this.activity = miniGameActivity;
        this.event = socketSendGiftEvent;
    }

    @Override
    public final void onCallBack(int i, String str) {
        int kind = this.kind;
        SocketEvent.SocketSendGiftEvent event = this.event;
        MiniGameActivity activity = this.activity;
        switch (kind) {
            case 0: {
                // Nothing is handled in this call itself; i and str are passed into the task,
                // which runs later through runOnUiThreadSafely.
                activity.runOnUiThreadSafely(new SocketGiftCallbackTask(event, i, str, 15));
                return;
            }
            default: {
                activity.runOnUiThreadSafely(new SocketGiftCallbackTask(event, i, str, 14));
                return;
            }
        }
    }
}
