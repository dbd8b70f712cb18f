package unnamed;

import com.garteria.RxToolKit;

import cybemex.project.common.event.SmallWindowEvent;
import cybemex.project.common.union.UnifiedBridgeHelper;
import cybemex.project.hig.bounty.context.BountyContextImpl;

/**
 * Runnable for BountyContextImpl with two bodies chosen by kind: one posts a task to the
 * voice manager, the other leaves the audio room and tears down the small window.
 */
public final class BountyCleanupRunnable implements Runnable {

    /**
     * 0 posts a task to voiceManager; any other value runs the leave-room teardown.
     */
    public final int kind;
    public final BountyContextImpl context;

    public BountyCleanupRunnable(BountyContextImpl context, int kind) {
        this.kind = kind;
        this.context = context;
    }

    @Override
    public final void run() {
        switch (kind) {
            case 0: {
                context.voiceManager.exit(new TaskRunnable(12));
                break;
            }
            default: {
                // Sends status 0 and the leave action before local state is cleared.
                UnifiedBridgeHelper.sendChampionshipStatusStatusRN(0);
                UnifiedBridgeHelper.SendLeaveAudioRoomAction();
                // Cleared before releaseRoom, so releaseRoom already sees the room as left.
                context.inAudioRoom = false;
                context.releaseRoom();
                RxToolKit.post(new SmallWindowEvent.NotifyDesTorySW());
                break;
            }
        }
    }
}
