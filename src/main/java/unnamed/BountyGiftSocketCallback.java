/*
 * A socket callback that takes the result code and text of a gift send. It wraps them, with the
 * stored SocketSendGiftEvent, in a SocketGiftCallbackTask and hands that task to the activity's
 * runOnUiThreadSafely. onCallBack does no work itself beyond building and passing the task.
 */
package unnamed;

import cybemex.project.common.engine.task.SocketCallBack;
import cybemex.project.common.event.SocketEvent;
import cybemex.project.hig.bounty.activity.BountyHallAvtivity;

public final class BountyGiftSocketCallback implements SocketCallBack {
    public final BountyHallAvtivity activity;
    public final SocketEvent.SocketSendGiftEvent event;
    public final int mode;

    public BountyGiftSocketCallback(BountyHallAvtivity bountyHallAvtivity, SocketEvent.SocketSendGiftEvent socketSendGiftEvent, int mode) {
        this.mode = mode;
        this.activity = bountyHallAvtivity;
        this.event = socketSendGiftEvent;
    }

    @Override
    public void onCallBack(int i, String str) {
        // The mode is inverted on the way through: mode 0 builds the task with 1, and every other
        // mode builds it with 0.
        switch (this.mode) {
            case 0:
                {
                    this.activity.runOnUiThreadSafely(new SocketGiftCallbackTask(this.event, i, str, 1));
                    return;
                }
            default:
                {
                    this.activity.runOnUiThreadSafely(new SocketGiftCallbackTask(this.event, i, str, 0));
                    return;
                }
        }
    }
}
