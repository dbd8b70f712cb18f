/*
 * Implements every observer callback with an empty body, so a subclass can override just the
 * events it cares about. Each method returns immediately without reading its argument, so null
 * arguments do nothing here.
 */
package cybemex.project.voice.manager.datamanager;

import cybemex.project.common.model.RedPacketResult;
import cybemex.project.common.model.RestoreResult;
import cybemex.project.common.model.SystemMessageItem;
import cybemex.project.common.model.action.ServerActionChangeRoleResult;
import cybemex.project.common.model.action.ServerActionChangeUserState;
import cybemex.project.common.model.action.ServerActionChat;
import cybemex.project.common.model.action.ServerActionDownSeat;
import cybemex.project.common.model.action.ServerActionForceSeat;
import cybemex.project.common.model.action.ServerActionGMEState;
import cybemex.project.common.model.action.ServerActionHandOverMaster;
import cybemex.project.common.model.action.ServerActionJoin;
import cybemex.project.common.model.action.ServerActionKickOut;
import cybemex.project.common.model.action.ServerActionLeave;
import cybemex.project.common.model.action.ServerActionLikeRoom;
import cybemex.project.common.model.action.ServerActionMultiJoin;
import cybemex.project.common.model.action.ServerActionRequestKickOut;
import cybemex.project.common.model.action.ServerActionShowGameEmotion;
import cybemex.project.common.model.action.ServerActionSpeak;
import cybemex.project.common.model.action.ServerActionSystemMsg;
import cybemex.project.common.model.action.ServerActionThrowToys;
import cybemex.project.common.model.action.ServerActionUnSpeak;
import cybemex.project.common.model.action.ServerActionUpSeat;
import cybemex.project.common.model.action.ServerActionUpdateAnonymousRoles;
import cybemex.project.common.model.action.ServerActionUpdateRolesPosition;
import cybemex.project.common.model.action.ServerActionUpdateTitle;
import cybemex.project.common.model.action.ServerActionUpdateToysCount;
import cybemex.project.voice.model.AnonymnousRunAwayRoom;
import cybemex.project.voice.model.AnonymousElopingInfo;
import cybemex.project.voice.model.AnonymousElopingInvite;
import cybemex.project.voice.model.AnonymousElopingResult;

/**
 * Not abstract, so it can also be instantiated directly as a listener that ignores every event.
 */
public class LightWeightDataSourceObserverAdapter implements LightWeightDataSourceObserver {


    @Override
    public void onServerActionMultiJoin(ServerActionMultiJoin action) {

    }

    @Override
    public void onServerActionThrowToys(ServerActionThrowToys action) {

    }

    @Override
    public void onServerActionUpdateToysCount(ServerActionUpdateToysCount action) {

    }

    @Override
    public void onServerActionShowGameEmotion(ServerActionShowGameEmotion action) {

    }

    /**
     * Overriding only this chat variant leaves the SystemMessageItem overload below a no-op, and
     * the reverse also holds.
     */
    @Override
    public void onServerActionChat(ServerActionChat action) {

    }

    @Override
    public void onServerActionSystemMsg(ServerActionSystemMsg action) {

    }

    /**
     * Gets called when the argument's static type is SystemMessageItem, even when the object has
     * the same content as a chat action.
     */
    @Override
    public void onServerActionChat(SystemMessageItem item) {

    }

    @Override
    public void onServerActionChangeRoleResult(ServerActionChangeRoleResult action) {

    }

    @Override
    public void onServerActionGmeState(ServerActionGMEState action) {

    }

    /**
     * The interface's no-payload callbacks, namely config update, secret love and password change,
     * are empty here too.
     */
    @Override
    public void onServerActionUpdateConfig() {

    }

    @Override
    public void onServerActionKickOut(ServerActionKickOut action) {

    }

    @Override
    public void onServerActionLeave(ServerActionLeave action) {

    }

    @Override
    public void onServerActionJoin(ServerActionJoin action) {

    }

    @Override
    public void onServerActionSecretLove() {

    }

    @Override
    public void onServerActionLikeRoom(ServerActionLikeRoom action) {

    }

    /**
     * The parameter is named action here and id in the interface; parameter names have no effect
     * on overriding.
     */
    @Override
    public void onServerActionAddFriend(String action) {

    }

    @Override
    public void onServerActionUpSeat(ServerActionUpSeat action) {

    }

    @Override
    public void onServerActionForceSeat(ServerActionForceSeat action) {

    }

    @Override
    public void onServerActionDownSeat(ServerActionDownSeat action) {

    }

    @Override
    public void onServerActionSpeak(ServerActionSpeak action) {

    }

    @Override
    public void onServerActionUnSpeak(ServerActionUnSpeak action) {

    }

    /**
     * A subclass must override onServerActionRoleMove by that exact name to receive role position
     * updates.
     */
    @Override
    public void onServerActionRoleMove(ServerActionUpdateRolesPosition action) {

    }


    @Override
    public void onServerActionHandlerOverMaster(ServerActionHandOverMaster action) {

    }

    @Override
    public void onServerActionUpdateTitle(ServerActionUpdateTitle action) {

    }


    @Override
    public void onServerActionChangePsw() {

    }

    @Override
    public void onServerActionChangeUserState(ServerActionChangeUserState action) {

    }

    /**
     * Both the gift and the gold amount are ignored, so a subclass that tracks gold must override
     * this method.
     */
    @Override
    public void onServerActionSendGift(ServerActionChat.ServerActionChatGift action, long gold) {

    }

    /**
     * Declared in a different order than in the interface; declaration order has no effect on
     * which method is called.
     */
    @Override
    public void onServerActionSendPacket(RedPacketResult action) {

    }

    /**
     * The four anonymous-room callbacks below are also no-ops, so a subclass that never overrides
     * them misses invitations and results silently.
     */
    @Override
    public void onServerActionRequestTakeAway(AnonymousElopingInvite action) {

    }

    @Override
    public void onServerActionRunAwayResult(AnonymousElopingInfo action) {

    }

    @Override
    public void onServerActionTakeAwayResult(AnonymousElopingResult action) {

    }

    @Override
    public void onServerActionRunAway(AnonymnousRunAwayRoom action) {

    }

    @Override
    public void onServerActionUpdateAnonymousRoles(ServerActionUpdateAnonymousRoles action) {

    }

    @Override
    public void onServerActionRequestKickOut(ServerActionRequestKickOut action) {

    }

    /**
     * The client-side callbacks are empty as well, so a listener that overrides only server
     * actions will not react to local mute, voice-type or speaker changes.
     */
    @Override
    public void onClientSelfMute(boolean action) {

    }

    @Override
    public void onClientChangeVoiceType(int action) {

    }

    @Override
    public void onClientSelfSpeaker(boolean speaker) {

    }

    /**
     * Restore results are ignored unless a subclass overrides this method.
     */
    @Override
    public void onServerActionRestoreRoom(RestoreResult action) {

    }

}
