/*
 * Routes incoming voice room socket messages to handler methods on AbstractSocketMessageHandler
 * through a single Action class. Each instance is bound at construction to one handler and one
 * kind. func casts the received object to VoiceMessageBean and calls the method that kind selects.
 * Kinds 0 to 28 each select one method, and every other value selects handleGraphic, giving thirty
 * targets in all.
 */
package unnamed;

import com.mirezo.action.Action;

import cybemex.project.voice.handler.AbstractSocketMessageHandler;
import cybemex.project.voice.handler.VoiceMessageBean;

public final class SocketMessageAction implements Action {

    public final AbstractSocketMessageHandler handler;
    /**
     * Selects the handler method. Because kind is fixed per instance, each message type that is
     * registered needs its own instance.
     */
    public final int kind;

    public SocketMessageAction(AbstractSocketMessageHandler handler, int i) {
        kind = i;
        this.handler = handler;
    }

    @Override
    public final void func(Object obj) {
        // Every kind expects a VoiceMessageBean. An object of any other type throws
        // ClassCastException before a handler runs, while null passes the cast and reaches the
        // handler as null.
        switch (kind) {
            case 0:
                handler.handleJoin((VoiceMessageBean) obj);
                break;
            case 1:
                handler.handleThrowToys((VoiceMessageBean) obj);
                break;
            case 2:
                handler.handleGMEState((VoiceMessageBean) obj);
                break;
            case 3:
                handler.handleGMECLose((VoiceMessageBean) obj);
                break;
            case 4:
                handler.handleRequestKickOut((VoiceMessageBean) obj);
                break;
            case 5:
                handler.handleSecretLove((VoiceMessageBean) obj);
                break;
            case 6:
                handler.handleChat((VoiceMessageBean) obj);
                break;
            case 7:
                handler.handleRunAway((VoiceMessageBean) obj);
                break;
            case 8:
                handler.handleRunAwayResult((VoiceMessageBean) obj);
                break;
            case 9:
                handler.handleTakeAwayResult((VoiceMessageBean) obj);
                break;
            case 10:
                handler.handleRequestTakeAway((VoiceMessageBean) obj);
                break;
            case 11:
                handler.handleStartAnimPK((VoiceMessageBean) obj);
                break;
            case 12:
                handler.handleUpdateAnonymousRoles((VoiceMessageBean) obj);
                break;
            case 13:
                handler.handleChangeRoleResult((VoiceMessageBean) obj);
                break;
            case 14:
                handler.handleChangeUsersState((VoiceMessageBean) obj);
                break;
            case 15:
                handler.handleStateChanged((VoiceMessageBean) obj);
                break;
            case 16:
                handler.handleLotteryNotification((VoiceMessageBean) obj);
                break;
            // The numbers are the only link between a registered instance and its method, so
            // renumbering a case changes which handler existing instances reach.
            case 17:
                handler.handleDropMsg((VoiceMessageBean) obj);
                break;
            case 18:
                handler.handleStartNexus((VoiceMessageBean) obj);
                break;
            case 19:
                handler.handleIghVisible((VoiceMessageBean) obj);
                break;
            case 20:
                handler.handleReceiveHigState((VoiceMessageBean) obj);
                break;
            case 21:
                handler.handleSeatNullApply((VoiceMessageBean) obj);
                break;
            case 22:
                handler.handleLocked((VoiceMessageBean) obj);
                break;
            case 23:
                handler.handlePetCallApply((VoiceMessageBean) obj);
                break;
            case 24:
                handler.handlePetCallApplyCancel((VoiceMessageBean) obj);
                break;
            case 25:
                handler.handleApplyPetResult((VoiceMessageBean) obj);
                break;
            case 26:
                handler.handleSeatApply((VoiceMessageBean) obj);
                break;
            case 27:
                handler.handleRoomUserList((VoiceMessageBean) obj);
                break;
            case 28:
                handler.handleRightDetailChange((VoiceMessageBean) obj);
                break;
            // Any kind outside 0 to 28, including negative values, falls through to handleGraphic,
            // so a wrong kind sends the message to the graphic handler instead of failing.
            default:
                handler.handleGraphic((VoiceMessageBean) obj);
                break;
        }
    }
}
