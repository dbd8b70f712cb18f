/*
 * Declares the callbacks a voice-room listener receives, covering server actions such as joins,
 * seats, speaking, chat, gifts and anonymous pairing results, plus client-side mute, speaker and
 * voice-type changes. An implementer must supply every method, so
 * LightWeightDataSourceObserverAdapter provides empty bodies and lets a listener override only
 * what it needs. Most callbacks carry a parsed action model. Three of them carry no payload:
 * config update, secret love and password change.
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

public interface LightWeightDataSourceObserver {


    void onServerActionMultiJoin(ServerActionMultiJoin action);

    void onServerActionThrowToys(ServerActionThrowToys action);

    void onServerActionUpdateToysCount(ServerActionUpdateToysCount action);

    void onServerActionShowGameEmotion(ServerActionShowGameEmotion action);

    void onServerActionChat(ServerActionChat action);

    void onServerActionSystemMsg(ServerActionSystemMsg action);

    /**
     * This overload of onServerActionChat takes a ready SystemMessageItem instead of a
     * ServerActionChat. Java picks the overload by static argument type, so a bare null argument
     * is ambiguous and needs a cast.
     */
    void onServerActionChat(SystemMessageItem item);

    void onServerActionChangeRoleResult(ServerActionChangeRoleResult action);

    void onServerActionGmeState(ServerActionGMEState action);

    /**
     * Has no argument, so the listener must read the new config from elsewhere.
     */
    void onServerActionUpdateConfig();

    void onServerActionKickOut(ServerActionKickOut action);

    void onServerActionLeave(ServerActionLeave action);

    void onServerActionJoin(ServerActionJoin action);

    void onServerActionSecretLove();

    void onServerActionLikeRoom(ServerActionLikeRoom action);

    /**
     * Carries only an identifier string, not an action model.
     */
    void onServerActionAddFriend(String id);

    void onServerActionUpSeat(ServerActionUpSeat action);

    void onServerActionForceSeat(ServerActionForceSeat action);

    void onServerActionDownSeat(ServerActionDownSeat action);

    void onServerActionSpeak(ServerActionSpeak action);

    void onServerActionUnSpeak(ServerActionUnSpeak action);

    /**
     * Despite the move name, the payload is a ServerActionUpdateRolesPosition.
     */
    void onServerActionRoleMove(ServerActionUpdateRolesPosition action);


    void onServerActionHandlerOverMaster(ServerActionHandOverMaster action);

    void onServerActionUpdateTitle(ServerActionUpdateTitle action);

    void onServerActionChangePsw();

    void onServerActionChangeUserState(ServerActionChangeUserState action);

    /**
     * The gift arrives together with a separate gold amount as a long.
     */
    void onServerActionSendGift(ServerActionChat.ServerActionChatGift action, long gold);

    /**
     * These four callbacks carry anonymous-room models from the voice model package rather than
     * the common action models.
     */
    void onServerActionRequestTakeAway(AnonymousElopingInvite action);

    void onServerActionRunAwayResult(AnonymousElopingInfo action);

    void onServerActionTakeAwayResult(AnonymousElopingResult action);

    void onServerActionRunAway(AnonymnousRunAwayRoom action);

    void onServerActionUpdateAnonymousRoles(ServerActionUpdateAnonymousRoles action);

    void onServerActionRequestKickOut(ServerActionRequestKickOut action);

    /**
     * Client-side changes come from the local user, not from a server action, and carry only a
     * primitive flag or code.
     */
    void onClientSelfMute(boolean action);

    void onClientChangeVoiceType(int action);

    void onClientSelfSpeaker(boolean speaker);

    /**
     * Takes a RedPacketResult from the common model package, not an action type.
     */
    void onServerActionSendPacket(RedPacketResult action);

    void onServerActionRestoreRoom(RestoreResult action);
}
