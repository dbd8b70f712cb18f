/*
 * Base handler for werewolf room events, with one method per server message, client action or
 * socket change. Each method takes parsed model objects, and many also take the raw JSONObject.
 * Every body is empty: void methods do nothing and boolean methods return false. The class is
 * abstract but declares no abstract method, so it cannot be created directly, yet a subclass needs
 * to override only the events it cares about. It declares no fields and keeps no state, so any
 * required order of calls is set by whoever dispatches to it.
 */
package cybemex.werewolf;

import android.util.SparseArray;
import android.view.View;

import androidx.annotation.StringRes;

import java.util.List;

import cybemex.project.common.model.ApplyResult;
import cybemex.project.common.model.AssginedRoleResult;
import cybemex.project.common.model.CheckResult;
import cybemex.project.common.model.DeathInfo;
import cybemex.project.common.model.EnterRoomResult;
import cybemex.project.common.model.GameOverResult;
import cybemex.project.common.model.GraphicBean;
import cybemex.project.common.model.LinkResult;
import cybemex.project.common.model.RestoreResult;
import cybemex.project.common.model.ServerMessageEnterResult;
import cybemex.project.common.model.StartResult;
import cybemex.project.common.model.VoteResultInfo;
import cybemex.project.common.model.WakeToKillResult;
import cybemex.project.common.model.action.ServerActionAllPrepare;
import cybemex.project.common.model.action.ServerActionChat;
import cybemex.project.common.model.action.ServerActionCountDown;
import cybemex.project.common.model.action.ServerActionCpAnimation;
import cybemex.project.common.model.action.ServerActionDeathInfoNew;
import cybemex.project.common.model.action.ServerActionEscape;
import cybemex.project.common.model.action.ServerActionFight;
import cybemex.project.common.model.action.ServerActionFightAway;
import cybemex.project.common.model.action.ServerActionFightAwayResult;
import cybemex.project.common.model.action.ServerActionFightState;
import cybemex.project.common.model.action.ServerActionGameDetail;
import cybemex.project.common.model.action.ServerActionHandOverCreator;
import cybemex.project.common.model.action.ServerActionInviteRoom;
import cybemex.project.common.model.action.ServerActionJudgeMessage;
import cybemex.project.common.model.action.ServerActionLikeRoom;
import cybemex.project.common.model.action.ServerActionLotteryNotification;
import cybemex.project.common.model.action.ServerActionMvpInfo;
import cybemex.project.common.model.action.ServerActionMvpResult;
import cybemex.project.common.model.action.ServerActionPrepareState;
import cybemex.project.common.model.action.ServerActionRoomChat;
import cybemex.project.common.model.action.ServerActionSaveKill;
import cybemex.project.common.model.action.ServerActionSeatTag;
import cybemex.project.common.model.action.ServerActionSeatTip;
import cybemex.project.common.model.action.ServerActionSelectDialog;
import cybemex.project.common.model.action.ServerActionSelectResult;
import cybemex.project.common.model.action.ServerActionShowEmoticon;
import cybemex.project.common.model.action.ServerActionStartPair;
import cybemex.project.common.model.action.ServerActionStartPrepare;
import cybemex.project.common.model.action.ServerActionStopPair;
import cybemex.project.common.model.action.ServerActionStopPrepare;
import cybemex.project.common.model.action.ServerActionSunSet;
import cybemex.project.common.model.action.ServerActionSyncState;
import cybemex.project.common.model.action.ServerActionTipPrepare;
import cybemex.project.common.model.action.ServerActionUnSpeech;
import cybemex.project.common.model.action.ServerActionUpdateDisplay;
import cybemex.project.common.model.action.ServerActionUpdateRole;
import cybemex.project.common.model.action.ServerActionUpdateTitle;
import cybemex.project.common.model.action.ServerActionUpdateUserInfo;
import cybemex.project.common.room.entity.OperatorMsgBean;
import cybemex.werewolf.achievement.model.AchievementResultServer;
import cybemex.werewolf.dialog.view.WereWolfDialogViewConfig;
import cybemex.werewolf.model.ClientActionCancelCountDown;
import cybemex.werewolf.model.ClientActionDialogViewBaseDismiss;
import cybemex.werewolf.model.ClientActionDialogViewBaseShow;
import cybemex.werewolf.model.ClientActionEndKill;
import cybemex.werewolf.model.ClientActionEndPk;
import cybemex.werewolf.model.ClientActionSelectEnd;
import cybemex.werewolf.model.ClientActionSelectStart;
import cybemex.werewolf.model.ClientActionSelectState;
import cybemex.werewolf.model.ClientActionShowVoteRecord;
import cybemex.werewolf.model.ClientActionStartKill;
import cybemex.werewolf.model.ClientActionStartPK;
import cybemex.werewolf.model.ClientActionUpdateMemberMark;
import cybemex.werewolf.model.ServerActionCancelMergeRoom;
import cybemex.werewolf.model.ServerActionMergeRoom;
import cybemex.werewolf.model.ServerActionStartMergeRoom;
import cybemex.werewolf.model.WereWolfExchange;
import cybemex.werewolf.model.WereWolfExchangeResult;
import cybemex.werewolf.model.WereWolfGameBlackMarketInfo;
import cybemex.werewolf.model.WereWolfGameMember;
import cybemex.werewolf.model.WereWolfGamePickRoleCard;
import cybemex.werewolf.model.WereWolfGameSurvivorsInfo;
import cybemex.werewolf.model.WereWolfObserverMember;

import org.json.JSONObject;

/**
 * Many handlers receive an int action code together with the raw JSON data. An override can
 * therefore read fields that the typed arguments do not carry.
 */
public abstract class WereWolfGameProcess {
    /**
     * Socket hooks come in game and audio pairs. The defaults touch nothing, so connects and
     * disconnects may arrive in any order or repeat without effect here.
     */
    public boolean handleGameSocketConnect() {
        return false;
    }

    public boolean handleGameSocketDisconnect() {
        return false;
    }

    public boolean handleAudioSocketConnect() {
        return false;
    }

    public boolean handleAudioSocketDisConnect() {
        return false;
    }

    /**
     * Returns void, unlike most neighbours, so an override cannot report a result back through
     * this call.
     */
    public void handleAllPrepare(ServerActionAllPrepare action) {
    }

    /**
     * Gets the seated member model plus the full enter result; the default ignores both and
     * returns false.
     */
    public boolean handleJoin(WereWolfGameMember member, ServerMessageEnterResult result) {
        return false;
    }

    /**
     * Leave and kick-out share one parameter shape: action code, member and raw JSON. The defaults
     * read none of them, so a null member is harmless here.
     */
    public boolean handleLeave(int action, WereWolfGameMember member, JSONObject data) {
        return false;
    }

    public boolean handleKickOut(int action, WereWolfGameMember member, JSONObject data) {
        return false;
    }

    public boolean handlePrepare(int action, JSONObject data) {
        return false;
    }

    /**
     * Hand-over arrives in three forms: a survivors-info request, a result with the source
     * position, and a creator result with a message. Each default returns false with no side
     * effect.
     */
    public boolean handleHandOver(WereWolfGameSurvivorsInfo info) {
        return false;
    }

    public boolean handleHandOverResult(int action, int fromPosition, JSONObject data) {
        return false;
    }

    public boolean handleHandleOverCreatorResult(ServerActionHandOverCreator creator, String message) {
        return false;
    }

    public boolean handleUnPrepare(int action, JSONObject data) {
        return false;
    }

    public boolean handleStart(StartResult result, JSONObject data) {
        return false;
    }

    public boolean handleApply(int action, JSONObject data) {
        return false;
    }

    public boolean handleApplyResult(ApplyResult result) {
        return false;
    }

    public boolean handleGiveUpApply(int action, JSONObject data) {
        return false;
    }

    /**
     * Takes plain id strings rather than member models. An override that needs more than the ids
     * must look the members up itself.
     */
    public boolean handleExport(String userId, String newOwner, JSONObject data) {
        return false;
    }

    public boolean handleAssginedRole(AssginedRoleResult result, JSONObject data) {
        return false;
    }

    public boolean handleLotteryNotification(ServerActionLotteryNotification result) {
        return false;
    }

    /**
     * Mute-all and unmute-all are separate hooks, and neither default keeps a mute flag. Calling
     * one twice, or in either order, therefore changes nothing here.
     */
    public boolean handleUnMuteAll(int action, JSONObject data) {
        return false;
    }

    public boolean handleMuteAll(int action, JSONObject data) {
        return false;
    }

    /**
     * Seat moves come in pairs: an observer model moving onto a seat, or a game member leaving to
     * observe. The View variants take the same arguments.
     */
    public boolean handleUpSeat(WereWolfObserverMember member, JSONObject data) {
        return false;
    }

    public boolean handleToObserve(WereWolfGameMember member, JSONObject data) {
        return false;
    }

    public boolean handleToObserveView(WereWolfGameMember member, JSONObject data) {
        return false;
    }

    public boolean handleUpSeatView(WereWolfObserverMember member, JSONObject data) {
        return false;
    }

    /**
     * Observer join mirrors handleJoin but takes the observer model type, so a subclass must
     * override both to cover every kind of arrival.
     */
    public boolean handleObserverJoin(WereWolfObserverMember member, ServerMessageEnterResult result) {
        return false;
    }

    public boolean handleObserverLeave(WereWolfObserverMember member, JSONObject data) {
        return false;
    }

    public boolean handleSheriffResult(int action, int fromPosition, JSONObject data) {
        return false;
    }

    public boolean handleSunSet(int action, int seconds, JSONObject data) {
        return false;
    }

    /**
     * Carries a speaking round: seconds, a first-night flag, a type string and the positions
     * listed in who. The default reads none of these, so an empty or null list is harmless.
     */
    public boolean handleSpeech(int action, int seconds, boolean isFirstNight, String type, List<Integer> who, JSONObject data) {
        return false;
    }

    public boolean handleSunUp(int action, JSONObject data) {
        return false;
    }

    public boolean handleSpeak(int action, JSONObject data) {
        return false;
    }

    public boolean handleUnSpeak(int action, JSONObject data) {
        return false;
    }

    /**
     * Passes the from and to positions as plain ints. The default checks no range, so any value,
     * including a negative one, is accepted and ignored.
     */
    public boolean handleSpeechDirection(int action, int fromPosition, int toPosition, JSONObject data) {
        return false;
    }

    public boolean handleSpeechDirectionResult(int action, JSONObject data) {
        return false;
    }

    public boolean handleUnActiveWarning(int action, JSONObject data) {
        return false;
    }

    public boolean handleServerActionCountDown(ServerActionCountDown action) {
        return false;
    }

    public boolean handleWolfCanSpeak(int action, JSONObject data) {
        return false;
    }

    public boolean handleLink(int action, JSONObject data) {
        return false;
    }

    public boolean handleLinkResult(LinkResult linkResult) {
        return false;
    }

    /**
     * Receives a list of positions and the raw JSON; an empty list is simply ignored by the
     * default.
     */
    public boolean handleLock(List<Integer> positions, JSONObject data) {
        return false;
    }

    public boolean handleUpdateMaster(int action, boolean isMaster, JSONObject data) {
        return false;
    }

    /**
     * Poison and protect each have a request and a result hook.
     */
    public boolean handlePoison(WereWolfGameSurvivorsInfo info, JSONObject data) {
        return false;
    }

    public boolean handlePoisonResult(int action, JSONObject data) {
        return false;
    }

    /**
     * The argument order differs from handlePoison: info comes before the action code here. An
     * override must match this exact order, or Java treats it as an overload and this default
     * still runs.
     */
    public boolean handleProtect(WereWolfGameSurvivorsInfo info, int action, JSONObject data) {
        return false;
    }

    public boolean handleProtectResult(int action, JSONObject data) {
        return false;
    }

    /**
     * The boom flag and player id arrive already unpacked; the raw JSON is passed alongside them.
     */
    public boolean handleBoom(int action, boolean showBoom, int playerId, JSONObject data) {
        return false;
    }

    public boolean handleBoomAway(WereWolfGameSurvivorsInfo info) {
        return false;
    }

    public boolean handleBoomAwayResult(DeathInfo info) {
        return false;
    }

    /**
     * Death info also reaches handleBoomAwayResult and handleTakeAwayResult with the same
     * DeathInfo type, so a subclass can share one routine among them.
     */
    public boolean handleDeathInfo(DeathInfo info) {
        return false;
    }

    public boolean handleSeerCheck(WereWolfGameSurvivorsInfo info, JSONObject data) {
        return false;
    }

    public boolean handleCheckResult(CheckResult result) {
        return false;
    }

    /**
     * canSave arrives as a separate boolean. The default ignores it either way.
     */
    public boolean handleSave(int action, boolean canSave, JSONObject data) {
        return false;
    }

    public boolean handleKillResult(int action, JSONObject data) {
        return false;
    }

    public boolean handleSaveResult(int action, JSONObject data) {
        return false;
    }

    public boolean handleVote(int action, WereWolfGameSurvivorsInfo info, JSONObject data) {
        return false;
    }

    /**
     * The three card hooks each take only a name string and the raw JSON, with no parsed model.
     */
    public boolean handleCardUseResult(String useName, JSONObject data) {
        return false;
    }

    public boolean handleCheckCardResult(String checkName, JSONObject data) {
        return false;
    }

    public boolean handleRobCardResult(String robName, JSONObject data) {
        return false;
    }

    public boolean handleResetMaster(int action, JSONObject data) {
        return false;
    }

    public boolean handleRejectResetMaster(int action, JSONObject data) {
        return false;
    }

    /**
     * Vote results come typed as VoteResultInfo, while handleVote above gets the survivors info
     * plus an action code.
     */
    public boolean handleVoteResult(VoteResultInfo info) {
        return false;
    }

    public boolean handleGameOver(GameOverResult result) {
        return false;
    }

    /**
     * The restore hook takes a RestoreResult model. Its default returns false without reading it.
     */
    public boolean handleRestoreRoom(RestoreResult result) {
        return false;
    }

    public boolean handlePurchasedResult(String server) {
        return false;
    }

    public void handleEscape(ServerActionEscape action) {
    }

    public boolean handleDemonCheck(WereWolfGameSurvivorsInfo info, JSONObject data) {
        return false;
    }

    /**
     * isFort is passed before the action code, the reverse of most int-first signatures in this
     * class.
     */
    public boolean handleDemonCheckResult(boolean isFort, int action, JSONObject data) {
        return false;
    }

    public boolean handleWakeToKill(WakeToKillResult result) {
        return false;
    }

    public void handleServerWereWolfDialogViewAction(WereWolfDialogViewConfig config) {
    }

    /**
     * The SparseArray maps int keys to lists of positions. The default reads neither, so an empty
     * or null array has no effect.
     */
    public void handleMarkKillers(SparseArray<List<Integer>> killers) {
    }

    public void handleTipPrepare(ServerActionTipPrepare action) {
    }

    /**
     * Start and stop song each take just the song string. Nothing pairs them here, so a stop
     * without a start is harmless.
     */
    public void handleStartSong(String song) {

    }

    public void handleStopSong(String song) {
    }

    public boolean handleTakeAway(WereWolfGameSurvivorsInfo info, JSONObject data) {
        return false;
    }

    public boolean handleTakeAwayResult(DeathInfo result) {
        return false;
    }

    public void handleServerActionWaitReady() {
    }

    /**
     * showTips takes a target view, a string resource id checked by the StringRes lint annotation,
     * and a timeout. The default shows nothing, so hideTips has nothing to undo.
     */
    public void hideTips() {

    }

    public void showTips(View target, @StringRes int tips, int timeout) {

    }

    /**
     * Client-side actions are handled by the same class as server messages. Only the
     * cancel-countdown and member-mark hooks among them return a boolean.
     */
    public boolean handleClientActionCancelCountDown(ClientActionCancelCountDown action) {
        return false;
    }

    public void handleClientActionDialogViewBaseShow(ClientActionDialogViewBaseShow action) {

    }

    public void handleClientActionDialogViewBaseDismiss(ClientActionDialogViewBaseDismiss action) {

    }

    /**
     * Select dialog and select result both return false by default. The client select start, end
     * and state hooks below are void.
     */
    public boolean handleServerActionSelectDialog(ServerActionSelectDialog action) {
        return false;
    }

    public boolean handleServerActionSelectResult(ServerActionSelectResult action) {
        return false;
    }

    public void handleClientActionEndKill(ClientActionEndKill action) {
    }

    public void handleClientActionSelectStart(ClientActionSelectStart action) {
    }

    public void handleClientActionSelectEnd(ClientActionSelectEnd action) {
    }

    public void handleClientActionStartKill(ClientActionStartKill action) {
    }

    public void handleClientActionShowVoteRecord(ClientActionShowVoteRecord action) {
    }

    public void handleClientActionSelectState(ClientActionSelectState action) {
    }

    public boolean handleClientActionUpdateMemberMark(ClientActionUpdateMemberMark action) {
        return false;
    }

    /**
     * Receives only the sender string and the raw JSON, with no parsed model.
     */
    public boolean handlePreAllMessage(String from, JSONObject object) {
        return false;
    }

    public boolean handleUpdatePassword(String password, JSONObject data) {
        return false;
    }

    public void handleServerActionCpAnimation(ServerActionCpAnimation action) {
    }

    public boolean handleServerActionUpdateDisplay(ServerActionUpdateDisplay action) {
        return false;
    }

    /***
     * 更新成员message
     */
    public void handleServerActionUpdateRole(ServerActionUpdateRole action) {
    }

    public boolean handleServerActionPrepareState(ServerActionPrepareState action) {
        return false;
    }

    /**
     * The method name starts with handler, not handle. An override must copy this spelling
     * exactly.
     */
    public boolean handlerServerActionMvpInfo(ServerActionMvpInfo action) {
        return false;
    }

    public boolean handleServerActionMvpResult(ServerActionMvpResult action) {
        return false;
    }

    public boolean handleServerActionSyncState(ServerActionSyncState action) {
        return false;
    }

    /**
     * Fight events come as start, state, away and away-result, each with its own action model.
     */
    public boolean handleServerActionFight(ServerActionFight action) {
        return false;
    }

    public boolean handleServerActionFightState(ServerActionFightState action) {
        return false;
    }

    public boolean handleServerActionFightAway(ServerActionFightAway action) {
        return false;
    }

    public boolean handleServerActionFightAwayResult(ServerActionFightAwayResult action) {
        return false;
    }

    public boolean handleServerActionGameDetail(ServerActionGameDetail action) {
        return false;
    }

    public boolean handleServerActionDeathInfoNew(ServerActionDeathInfoNew action) {
        return false;
    }

    public boolean handleServerActionRoomLike(ServerActionLikeRoom action) {
        return false;
    }

    public boolean handleServerActionGraphicResult(GraphicBean bean) {
        return false;
    }

    /**
     * Uses the same ServerActionLikeRoom parameter type as the room-like hook above, so both read
     * one model.
     */
    public boolean handleReceiveRedpacket(ServerActionLikeRoom action) {
        return false;
    }

    /**
     * Takes no arguments at all; a subclass decides what to do from its own state.
     */
    public boolean handleGoRecharge() {
        return false;
    }

    /**
     * A gift arrives as a ServerActionChat, whereas handleChat takes an int action plus a
     * ServerActionRoomChat.
     */
    public boolean handleGift(ServerActionChat action) {
        return false;
    }

    public boolean handleChat(int action, ServerActionRoomChat roomChat) {
        return false;
    }

    public boolean handleUpdateUserInfo(ServerActionUpdateUserInfo info) {
        return false;
    }

    /**
     * Receives the nested RoomConfig type from EnterRoomResult. Its default returns false without
     * reading it.
     */
    public boolean handleUpdateConfig(EnterRoomResult.RoomConfig config) {
        return false;
    }

    public void handleUpdateChildType(String s) {
    }

    public void handleOperatorMsg(OperatorMsgBean operatorMsgBean) {

    }

    public void onWereWolfManifestRefreshDone() {

    }

    public boolean handleServerActionJudgeMessage(ServerActionJudgeMessage action) {
        return false;
    }

    public void handleOliveChange(EnterRoomResult.RoomServerMessage message) {

    }

    /**
     * System messages and friend requests both carry a sender and message text. The friend hook
     * also passes the requesting user id.
     */
    public boolean handleSystemMessage(String from, String message, JSONObject object) {
        return false;
    }

    public boolean handleAddFriend(String from, String message, String userId, JSONObject object) {
        return false;
    }

    /**
     * Receives the remaining and next times as ints. The default does no arithmetic on them, so
     * zero or negative values pass through harmlessly.
     */
    public boolean handleAppendTime(int action, int remainTime, int nextTime, JSONObject object) {
        return false;
    }

    public boolean handleAppendTimeResult(String fromUserId, JSONObject object) {
        return false;
    }

    public void handlePreJoin(ServerMessageEnterResult result) {

    }

    /**
     * Seat tip, seat tag, sunset, save-kill and invite hooks are all void, so none can return a
     * result to the caller.
     */
    public void handleServerActionSeatTip(ServerActionSeatTip action) {
    }

    public void handleServerActionSeatTag(ServerActionSeatTag action) {
    }

    public void handleServerActionSunSet(ServerActionSunSet action) {
    }

    public void handleServerActionSaveKill(ServerActionSaveKill action) {
    }

    public void handleServerActionInviteRoom(ServerActionInviteRoom inviteRoom) {
    }

    public void handleServerActionShowEmotion(ServerActionShowEmoticon emoticon) {

    }

    public void handleServerActionPickRoleCard(WereWolfGamePickRoleCard action) {

    }

    /**
     * Boom state takes the isFort flag first and then the raw JSON.
     */
    public boolean handleBoomState(boolean isFort, JSONObject object) {
        return false;
    }

    /**
     * The exchange request and its result arrive through separate hooks with distinct model types.
     */
    public boolean handleExchangeResult(WereWolfExchangeResult result, JSONObject object) {
        return false;
    }

    public boolean handleExchange(WereWolfExchange result, JSONObject object) {
        return false;
    }

    /**
     * Un-speech, prepare start and stop, and pair start and stop each have their own typed action
     * and return false by default.
     */
    public boolean handleServerActionUnSpeech(ServerActionUnSpeech unSpeech) {
        return false;
    }

    public boolean handleServerActionStartPrepare(ServerActionStartPrepare startPrepare) {
        return false;
    }

    public boolean handleServerActionStopPrepare(ServerActionStopPrepare stopPrepare) {
        return false;
    }

    public boolean handleServerActionStartPair(ServerActionStartPair startPair) {
        return false;
    }

    public boolean handleServerActionStopPair(ServerActionStopPair stopPair) {
        return false;
    }

    /**
     * PK start and end are void client hooks. The end hook takes a ClientActionEndPk, whose type
     * name differs in case from ClientActionStartPK.
     */
    public void handleClientActionStartPK(ClientActionStartPK startPK) {

    }

    public void handleClientActionEndPK(ClientActionEndPk pkEnd) {

    }

    /**
     * Merge-room cancel, start and merge are void server hooks with one model each.
     */
    public void handleServerActionCancelMergeRoom(ServerActionCancelMergeRoom roomCancel) {
    }

    public void handleServerActionStartMergeRoom(ServerActionStartMergeRoom roomStart) {
    }

    public void handleServerActionMergeRoom(ServerActionMergeRoom room) {
    }

    /**
     * These are four argument-free toggles for top and bottom. The defaults keep no flag, so
     * enabling without a prior disable, or repeating either call, changes nothing here.
     */
    public void handleClientActionDisableTop() {

    }

    public void handleClientActionDisableBottom() {

    }

    public void handleClientActionAbleTop() {

    }

    public void handleClientActionAbleBottom() {

    }

    /**
     * Achievement and black-market results are void hooks, each with a single model.
     */
    public void handleServerActionAchievementResultServer(AchievementResultServer message) {
    }

    public void handleServerActionBlackMarket(WereWolfGameBlackMarketInfo blackMarketType) {

    }

    /**
     * The title update is the last hook in the class and, like its neighbours, returns false when
     * not overridden.
     */
    public boolean handleServerActionUpdateTitle(ServerActionUpdateTitle action) {
        return false;
    }
}
