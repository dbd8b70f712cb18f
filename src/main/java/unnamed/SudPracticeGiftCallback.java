package unnamed;

import cybemex.project.common.engine.task.SocketCallBack;
import cybemex.project.common.event.SocketEvent;
import cybemex.project.hig.sud.activity.SudPracticeActivity;

/**
 * Gift-send reply handler of the Sud practice room. Both modes pass the code and body on
 * unchanged and differ only in the task selector: 21 for mode 0, 20 otherwise.
 */
public final class SudPracticeGiftCallback implements SocketCallBack {

    public final int mode;
    public final SudPracticeActivity activity;
    public final SocketEvent.SocketSendGiftEvent event;

    public SudPracticeGiftCallback(SudPracticeActivity sudPracticeActivity, SocketEvent.SocketSendGiftEvent socketSendGiftEvent, int i) {
        mode = i;
        activity = sudPracticeActivity;
        event = socketSendGiftEvent;
    }

    @Override
    public final void onCallBack(int i, String str) {
        switch (mode) {
            case 0:
                activity.runOnUiThreadSafely(new SocketGiftCallbackTask(event, i, str, 21));
                break;

            default:
                activity.runOnUiThreadSafely(new SocketGiftCallbackTask(event, i, str, 20));
                break;
        }
    }
}
