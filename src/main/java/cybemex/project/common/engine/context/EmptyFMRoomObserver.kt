/*
 * Implements every IFMRoomObserver callback as a no-op, so an FM room listener can extend it and
 * override only the events it cares about. Two of the callbacks go to the interface's own default
 * bodies through super instead of doing nothing. Two open methods are added here that the
 * interface itself does not declare.
 */
package cybemex.project.common.engine.context

import cybemex.project.common.model.EnterRoomResult
import cybemex.project.common.model.RedPacketResult
import cybemex.project.common.model.ServerMessageEvent
import cybemex.project.common.model.action.ServerActionAddFriend
import cybemex.project.common.model.action.ServerActionCallIn
import cybemex.project.common.model.action.ServerActionCancelCallIn
import cybemex.project.common.model.action.ServerActionChat
import cybemex.project.common.model.action.ServerActionCpAnimation
import cybemex.project.common.model.action.ServerActionGameActionResult
import cybemex.project.common.model.action.ServerActionInviteSeat
import cybemex.project.common.model.action.ServerActionJoin
import cybemex.project.common.model.action.ServerActionLotteryNotification
import cybemex.project.common.model.action.ServerActionMsg
import cybemex.project.common.model.action.ServerActionMultiJoin
import cybemex.project.common.model.action.ServerActionRedpacketGrab
import cybemex.project.common.model.action.ServerActionRefuseCallIn
import cybemex.project.common.model.action.ServerActionRefuseInviteUpSeat
import cybemex.project.common.model.action.ServerActionRoomUserList
import cybemex.project.common.model.action.ServerActionShowEmoticon
import cybemex.project.common.model.action.ServerActionShowGameEmotion
import cybemex.project.common.model.action.ServerActionSilence
import cybemex.project.common.model.action.ServerActionStartSong
import cybemex.project.common.model.action.ServerActionSystemMsg
import cybemex.project.common.model.action.ServerActionUpdateMaster
import cybemex.project.common.room.entity.OperatorMsgBean
import cybemex.project.gdx.model.GuestPetCacheEntity
import cybemex.project.gdx.model.PetInfoEntity
import cybemex.project.gdx.model.PetSocketEntity
import cybemex.project.hig.battle.bean.SudBattleMatchSuccessBean
import cybemex.project.voice.event.VoiceEvent
import cybemex.project.voice.model.RightDetailNewBean
import cybemex.project.voice.packet.model.PacketResult
import cybemex.project.voice.packet.model.Packets
import cybemex.project.voice.pk.bean.PKInfo
import cybemex.project.voice.pk.roompk.bean.PKRoomApplyResult

open class EmptyFMRoomObserver : IFMRoomObserver {

    /**
     * Not part of IFMRoomObserver, so it can only be reached through a reference typed as this
     * class or a subclass.
     */
    open fun onLotteryMsgAdd(serverAction: ServerActionLotteryNotification) {
    }

    /**
     * Also declared only here, with no counterpart in the interface.
     */
    open fun handleRegisterUP() {
    }

    override fun onFollowMsg(actionMsg: ServerActionMsg) {
    }

    /**
     * Nullable parameter: an override must handle a null cancel action.
     */
    override fun onCallInCancel(cancelCallIn: ServerActionCancelCallIn?) {
    }

    /**
     * onSilence and onUpdateMaster likewise take nullable actions.
     */
    override fun onSilence(action: ServerActionSilence?) {
    }

    override fun onUpdateMaster(action: ServerActionUpdateMaster?) {
    }

    override fun onHomeownerLeave() {

    }

    /**
     * Reconnect start, success and failure are separate callbacks; overriding one leaves the other
     * two doing nothing.
     */
    override fun onRoomReconnectStart() {
    }

    override fun onRoomReconnectSuccess() {
    }

    override fun onPetThumb() {

    }

    override fun onRoomReconnectFailed() {
    }

    /**
     * Seat invitations, refusals of invites and call-ins, and incoming call-ins all arrive as
     * nullable actions.
     */
    override fun onReceiveInviteSeat(serverAction: ServerActionInviteSeat?) {

    }

    /**
     * Receives the raw server message rather than a parsed action object, so any parsing is left
     * to the override.
     */
    override fun onAnimPKUpdate(serverAction: ServerMessageEvent) {
    }

    override fun onCpAnimation(animation: ServerActionCpAnimation) {

    }

    override fun onPetInfo(entity: PetInfoEntity) {
    }

    /**
     * Takes both a cached guest pet entry and a pet socket entity.
     */
    override fun onGuestPet(cahceEntity: GuestPetCacheEntity, guestPetEntity: PetSocketEntity) {
    }

    override fun onPetUpdate(entity: PetInfoEntity) {
    }

    override fun onPetLeave(entity: PetInfoEntity) {
    }

    override fun onAnimPKStart() {
    }

    override fun onAnimPKStop() {
    }

    override fun onImageFightChange(enabled: Boolean) {
    }

    override fun onRefuseInviteUpSeat(serverAction: ServerActionRefuseInviteUpSeat?) {
    }

    override fun onRefuseCallIn(serverAction: ServerActionRefuseCallIn?) {
    }

    override fun onReceiveGameActionResult(serverAction: ServerActionGameActionResult) {
    }

    override fun onOpenRoomDecor(decorType: String) {
    }

    override fun onCloseRoomDecor() {

    }

    override fun onPKStart() {
    }

    override fun onPkResult() {

    }

    override fun onPkStop() {
    }

    override fun onRedpacketSettingUpdate(setting: Int) {
    }

    override fun onReceiveEmotion(serverAction: ServerActionShowEmoticon) {
    }

    override fun onRestoreRoom() {
    }

    override fun onReceiveRedPacketGrab(serverAction: ServerActionRedpacketGrab) {
    }

    override fun onPkInfoUpdate() {
    }

    override fun onReceiveAddFriend(serverAction: ServerActionAddFriend) {
    }

    override fun onCallInEnableUpdate(enabled: Boolean) {
    }

    /**
     * Both the room user list and room system message callbacks take nullable actions, while
     * onReceiveSystemMsg takes a non-null one.
     */
    override fun onRoomUserList(serverAction: ServerActionRoomUserList?) {
    }

    override fun onRoomSystemMsg(serverAction: ServerActionSystemMsg?) {
    }

    override fun onReceiveSystemMsg(serverAction: ServerActionSystemMsg) {
    }

    override fun onTMGRoomIdChange(roomId: String) {
    }

    /**
     * onStartSong takes a nullable action, while stopping a song carries no data.
     */
    override fun onStartSong(song: ServerActionStartSong?) {
    }

    override fun onStopSong() {
    }

    override fun onSongInfoRestore() {
    }

    override fun onReceiveMemberStateChange(position: Int, state: String) {
    }

    override fun onReceiveGift(gift: ServerActionChat.ServerActionChatGift) {
    }

    override fun onReceiveLike(likeConfig: VoiceEvent.LikeConfig) {
    }

    override fun onSendImgSettingUpdate(setting: Int) {
    }

    override fun onReceivePubNoticeChange() {
    }

    override fun onReceiveGameEmotion(serverAction: ServerActionShowGameEmotion) {
    }

    override fun onBulletConfigChange(enabled: Boolean) {
    }

    override fun onReceiveRedPacket(serverAction: RedPacketResult) {
    }

    override fun onRoomPKUpdate() {
    }

    override fun onRoomDisconnect() {
    }

    override fun onRoomConnect() {
    }

    override fun onReceiveCallIn(serverAction: ServerActionCallIn?) {
    }

    /**
     * Room right and call-in state updates both take nullable EnterRoomResult parts.
     */
    override fun onRoomRightUpdate(right: EnterRoomResult.RoomRight?) {
    }

    override fun onCallInStateChange(state: EnterRoomResult.CallInState?) {
    }

    /**
     * The same PKRoomApplyResult type serves both a request, with an agree flag, and an answer.
     */
    override fun onRoomPKRequest(result: PKRoomApplyResult, agree: Boolean) {
    }

    override fun onRoomPKAnswer(result: PKRoomApplyResult) {
    }

    override fun onRoomPKStart() {
    }

    override fun onRoomPKStop(result: PKInfo.RoomPK) {
    }

    override fun onRoomPKSettingUpdate(setting: Int) {
    }

    override fun onRoomPrivateModeChange(bean: RightDetailNewBean) {
    }

    /**
     * Single and multiple member joins both take nullable actions.
     */
    override fun onMemberJoin(join: ServerActionJoin?) {
    }

    override fun onMemberMultiJoin(join: ServerActionMultiJoin?) {

    }

    override fun onReceiveOperatorMsg(operatorMsg: OperatorMsgBean) {

    }

    /**
     * The three lucky bag handlers all take nullable arguments.
     */
    override fun handleUpdateLuckyBags(packets: Packets?) {
    }

    override fun handleUpdateLuckyBagCondition(condition: Packets.PacketCondition?) {
    }

    override fun handleUpdateLuckyBagGrabResult(result: PacketResult?) {
    }

    /**
     * Taking a seat passes a non-null user item, while leaving one passes a nullable item, so
     * down-seat overrides must check for null.
     */
    override fun onMemberUpSeat(index: Int, userId: Int, enterRoomUserItem: EnterRoomResult.EnterRoomUserItem) {
    }

    override fun onMemberDownSeat(index: Int, userId: Int, enterRoomUserItem: EnterRoomResult.EnterRoomUserItem?) {
    }

    override fun onRestore() {
    }

    override fun onBlackMemberRemove(memberId: String?) {
    }

    override fun onSudBattleMatch(serverAction: SudBattleMatchSuccessBean, enable: Boolean) {
    }

    override fun onRoomMasterChange() {
    }

    override fun onRoomUpSeatRightUpdate(position: Int, status: Int) {

    }

    override fun onSudBattleVoiceScopeChange(scope: String, command: String?) {
        // Delegates to IFMRoomObserver's default body rather than doing nothing; an override that
        // skips super drops that default.
        super.onSudBattleVoiceScopeChange(scope, command)
    }

    override fun onSudBattleVoiceScopeSwitchSuccess(scope: String) {
        // Same delegation to the interface default as the scope change callback.
        super.onSudBattleVoiceScopeSwitchSuccess(scope)
    }

    /**
     * Overrides an interface member, so, unlike the two extra methods at the top, it can be
     * reached through IFMRoomObserver.
     */
    override fun handleUpdatePlManager() {
    }

}
