/*
 * Kotlin no-argument callback that leaves the bounty room through the held view, with kind
 * deciding whether a game-release event is also posted.
 */
package unnamed;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

import cybemex.project.hig.bounty.view.BountyRoomView;
import cybemex.project.voice.event.VoiceEvent;

import org.greenrobot.eventbus.EventBus;

public final class BountyRoomAction implements Function0 {
    public final int kind;
    public final BountyRoomView view;

    public BountyRoomAction(BountyRoomView bountyRoomView, int i) {
        this.kind = i;
        this.view = bountyRoomView;
    }

    @Override // kotlin.jvm.functions.Function0
    public final Object invoke() {
        // Kind 0 only exits. Every other kind exits first and then posts releaseSudGame on the
        // default EventBus.
        switch (this.kind) {
            case 0:
                this.view.exitRoom();
                break;
            default:
                this.view.exitRoom();
                EventBus.getDefault().post(new VoiceEvent.releaseSudGame());
                break;
        }
        return Unit.INSTANCE;
    }
}
