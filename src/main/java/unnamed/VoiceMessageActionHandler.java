/*
 * Binds one AbstractSocketMessageHandler method to the Action interface, so that each handler
 * method can be passed where an Action is expected. func casts its argument to VoiceMessageBean
 * and passes it to the method chosen by the kind fixed at construction. There are eighteen
 * targets: kinds 0 through 16, plus a default that sends any other value to
 * handleServerActionCpAnimation.
 */
package unnamed;

import com.mirezo.action.Action;

import cybemex.project.voice.handler.AbstractSocketMessageHandler;
import cybemex.project.voice.handler.VoiceMessageBean;

public final class VoiceMessageActionHandler implements Action {
    /**
     * Out-of-range values are not rejected. They all reach handleServerActionCpAnimation, so a
     * wrong kind is misrouted rather than raising an error.
     */
    public final int kind;
    public final AbstractSocketMessageHandler handler;

    public VoiceMessageActionHandler(AbstractSocketMessageHandler abstractSocketMessageHandler, int i) {
        this.kind = i;
        this.handler = abstractSocketMessageHandler;
    }

    @Override
    public final void func(Object obj) {
        // The cast happens inside each branch, so an argument of another type throws
        // ClassCastException before the handler runs. A null argument is passed through as null.
        switch (this.kind) {
            case 0:
                this.handler.handleUnSpeak((VoiceMessageBean) obj);
                return;
            case 1:
                this.handler.handlePacketFeedback((VoiceMessageBean) obj);
                return;
            case 2:
                this.handler.handleGMEChanged((VoiceMessageBean) obj);
                return;
            case 3:
                this.handler.handleRoomDecor((VoiceMessageBean) obj);
                return;
            case 4:
                this.handler.handleCloseRoomDecor((VoiceMessageBean) obj);
                return;
            case 5:
                this.handler.handleUpdateUserInfo((VoiceMessageBean) obj);
                return;
            case 6:
                this.handler.handleRoomLabelUpdate((VoiceMessageBean) obj);
                return;
            case 7:
                // The PK kinds are 7 to 10: start, stop, rank update and vote result.
                this.handler.handleStartPK((VoiceMessageBean) obj);
                return;
            case 8:
                this.handler.handleStopPK((VoiceMessageBean) obj);
                return;
            case 9:
                this.handler.handleUpdatePkRank((VoiceMessageBean) obj);
                return;
            case 10:
                this.handler.handlePkVoteResult((VoiceMessageBean) obj);
                return;
            case 11:
                // Trust changes come next: 12 adds trust and 13 removes it.
                this.handler.handleKickOut((VoiceMessageBean) obj);
                return;
            case 12:
                this.handler.handleAddTrust((VoiceMessageBean) obj);
                return;
            case 13:
                this.handler.handleRemoveTrust((VoiceMessageBean) obj);
                return;
            case 14:
                this.handler.handleActionMsg((VoiceMessageBean) obj);
                return;
            case 15:
                this.handler.handleRoleMove((VoiceMessageBean) obj);
                return;
            case 16:
                this.handler.handleUpdateToysCount((VoiceMessageBean) obj);
                return;
            default:
                this.handler.handleServerActionCpAnimation((VoiceMessageBean) obj);
                return;
        }
    }
}
