/*
 * An Action that passes a voice room socket message to one method of an
 * AbstractSocketMessageHandler, the method being fixed by the mode given at construction. Modes 0
 * to 28 each map to their own handler method, and every other value goes to handleBeWitness, so 30
 * methods are reachable in all. The object does no work of its own beyond the cast and the call.
 */
package unnamed;

import com.mirezo.action.Action;

import cybemex.project.voice.handler.AbstractSocketMessageHandler;
import cybemex.project.voice.handler.VoiceMessageBean;

public final class VoiceMessageDispatcher implements Action {
    public final AbstractSocketMessageHandler handler;
    /**
     * Read on every func call. Since it is final, one dispatcher always routes to the same method.
     */
    public final int mode;

    public VoiceMessageDispatcher(AbstractSocketMessageHandler messageHandler, int mode) {
        this.mode = mode;
        this.handler = messageHandler;
    }

    @Override
    public void func(Object obj) {
        // Every branch casts obj to VoiceMessageBean. Any other type throws ClassCastException
        // before a handler runs, while null passes the cast and reaches the handler.
        switch (this.mode) {
            case 0:
                this.handler.handleLikeRoom((VoiceMessageBean) obj);
                return;
            case 1:
                this.handler.handleChangeState((VoiceMessageBean) obj);
                return;
            case 2:
                this.handler.handleEmotion((VoiceMessageBean) obj);
                return;
            case 3:
                this.handler.handleRoomPKStop((VoiceMessageBean) obj);
                return;
            case 4:
                this.handler.handleSmallGame((VoiceMessageBean) obj);
                return;
            case 5:
                this.handler.handleGameActionResult((VoiceMessageBean) obj);
                return;
            case 6:
                this.handler.handleSpyGameStart((VoiceMessageBean) obj);
                return;
            case 7:
                this.handler.handleCardCheckResult((VoiceMessageBean) obj);
                return;
            // Modes 8, 9 and 10 send the free mode request, accept and reject messages to three
            // separate methods.
            case 8:
                this.handler.handleRequestFreeMode((VoiceMessageBean) obj);
                return;
            case 9:
                this.handler.handleAcceptFreeMode((VoiceMessageBean) obj);
                return;
            case 10:
                this.handler.handleRejectFreeMode((VoiceMessageBean) obj);
                return;
            case 11:
                this.handler.handleLeave((VoiceMessageBean) obj);
                return;
            case 12:
                this.handler.handleUpdateConfig((VoiceMessageBean) obj);
                return;
            case 13:
                this.handler.handlePurchasedResult((VoiceMessageBean) obj);
                return;
            case 14:
                this.handler.handleRoomSyncPK((VoiceMessageBean) obj);
                return;
            case 15:
                this.handler.handleHandleOverCreatorResult((VoiceMessageBean) obj);
                return;
            case 16:
                this.handler.handleBlackList((VoiceMessageBean) obj);
                return;
            case 17:
                this.handler.handleUnBlack((VoiceMessageBean) obj);
                return;
            case 18:
                this.handler.handleSendPacket((VoiceMessageBean) obj);
                return;
            case 19:
                this.handler.handleRoleUpdate((VoiceMessageBean) obj);
                return;
            case 20:
                this.handler.handleOliveChanged((VoiceMessageBean) obj);
                return;
            case 21:
                this.handler.handleEnableAutoSing((VoiceMessageBean) obj);
                return;
            // Mode 22 handles the proposal and mode 24 its result, with mode 23 between them going
            // to handleSpeak.
            case 22:
                this.handler.handlePropose((VoiceMessageBean) obj);
                return;
            case 23:
                this.handler.handleSpeak((VoiceMessageBean) obj);
                return;
            case 24:
                this.handler.handleProposeResult((VoiceMessageBean) obj);
                return;
            case 25:
                this.handler.handleOperatorMsg((VoiceMessageBean) obj);
                return;
            // Modes 26 to 28 go to handleWedding, handleIdo and handleEndWedding. The witness
            // method is reached only through the default branch.
            case 26:
                this.handler.handleWedding((VoiceMessageBean) obj);
                return;
            case 27:
                this.handler.handleIdo((VoiceMessageBean) obj);
                return;
            case 28:
                this.handler.handleEndWedding((VoiceMessageBean) obj);
                return;
            default:
                // Any mode outside 0 to 28, negatives and 29 or higher included, lands here. A
                // wrong number therefore routes a message here instead of failing.
                this.handler.handleBeWitness((VoiceMessageBean) obj);
                return;
        }
    }
}
