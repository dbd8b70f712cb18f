/*
 * Routes one socket voice message to a handler method, choosing the method by the kind value fixed
 * at construction, so each instance serves a single message type. The untyped argument is cast to
 * VoiceMessageBean once, before the switch. Kinds 0 through 28 each pick a distinct handler call,
 * and any other value falls to handleUpSeat.
 */
package unnamed;

import com.mirezo.action.Action;

import cybemex.project.voice.handler.AbstractSocketMessageHandler;
import cybemex.project.voice.handler.VoiceMessageBean;

public final class SocketMessageAction2 implements Action {

    /**
     * The shared handler whose methods receive every dispatched message. This class keeps no state
     * beyond handler and kind.
     */
    public final AbstractSocketMessageHandler handler;
    public final int kind;

    public SocketMessageAction2(AbstractSocketMessageHandler handler, int kind) {
        this.kind = kind;
        this.handler = handler;
    }

    @Override
    public void func(Object o) {
        // The cast happens before dispatch, so a wrong argument type fails for every kind,
        // including the default. A null argument passes through to the handler.
        VoiceMessageBean voiceMessageBean = (VoiceMessageBean) o;
        switch (kind) {
            // default is written first, but Java still tries every case label, so only kinds
            // outside 0 to 28 reach handleUpSeat.
            default:
                handler.handleUpSeat(voiceMessageBean);
                break;
            case 0:
                handler.handlePubNotice(voiceMessageBean);
                break;
            case 1:
                handler.handleSilence(voiceMessageBean);
                break;
            case 2:
                handler.handlePetInfo(voiceMessageBean);
                break;
            case 3:
                handler.handleStopAnimPK(voiceMessageBean);
                break;
            case 4:
                handler.handlePetLeave(voiceMessageBean);
                break;
            case 5:
                handler.handlePetUpdate(voiceMessageBean);
                break;
            case 6:
                // Kinds 6 and 7 go through static dispatch methods that take the handler as their
                // first argument, instead of calling an instance method directly.
                AbstractSocketMessageHandler.dispatchPetSkin(handler, voiceMessageBean);
                break;
            case 7:
                AbstractSocketMessageHandler.dispatchPetGift(handler, voiceMessageBean);
                break;
            case 8:
                handler.handlePetLikeRoom(voiceMessageBean);
                break;
            case 9:
                handler.handleRoomFalsePKRequest(voiceMessageBean);
                break;
            case 10:
                handler.handleRoomTruePKRequest(voiceMessageBean);
                break;
            case 11:
                handler.handleSystemMsg(voiceMessageBean);
                break;
            case 12:
                handler.handleUpdateAnimPK(voiceMessageBean);
                break;
            case 13:
                handler.handleRequireNexus(voiceMessageBean);
                break;
            case 14:
                handler.handleRequireNexusResult(voiceMessageBean);
                break;
            case 15:
                handler.handleRequireNexusResultEffectList(voiceMessageBean);
                break;
            case 16:
                handler.handleHigSudUpdateBetConfig(voiceMessageBean);
                break;
            case 17:
                handler.handleForceSeat(voiceMessageBean);
                break;
            case 18:
                handler.handleHigSudGameResult(voiceMessageBean);
                break;
            case 19:
                handler.handleRoomPKCancel(voiceMessageBean);
                break;
            case 20:
                handler.handleHigSudGameReady(voiceMessageBean);
                break;
            case 21:
                handler.handleUpdateLuckyBags(voiceMessageBean);
                break;
            case 22:
                handler.handleUpdateLuckyBagCondition(voiceMessageBean);
                break;
            case 23:
                handler.handleUpdateLuckyBagGrabResult(voiceMessageBean);
                break;
            case 24:
                handler.handleUpdateConfigAudio(voiceMessageBean);
                break;
            case 25:
                handler.handleAddCollectRoomAudio(voiceMessageBean);
                break;
            case 26:
                handler.handleCancelCollectRoomAudio(voiceMessageBean);
                break;
            case 27:
                handler.handleRewedding(voiceMessageBean);
                break;
            case 28:
                handler.handleReweddingRoom(voiceMessageBean);
                break;
        }
    }
}
