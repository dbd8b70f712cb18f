/*
 * Implements IVoiceRoomObserver with an empty body for every callback, so an observer of a voice
 * room overrides only the events it handles and ignores the rest. Callbacks not marked final can
 * be overridden: connection, reconnect, join, seat, gift, red packet, emotion and message events.
 * The final ones always do nothing in any subclass, and a subclass cannot change them: multi-join,
 * member state, seat and room rights, PK, pet, decor, like, master update and operator message. No
 * state is kept, and no method has a return value a caller must check.
 */
package cybemex.project.common.engine.context

import cybemex.project.common.model.EnterRoomResult
import cybemex.project.common.model.RedPacketResult
import cybemex.project.common.model.ServerMessageEvent
import cybemex.project.common.model.action.ServerActionAddFriend
import cybemex.project.common.model.action.ServerActionChat
import cybemex.project.common.model.action.ServerActionCpAnimation
import cybemex.project.common.model.action.ServerActionGameActionResult
import cybemex.project.common.model.action.ServerActionJoin
import cybemex.project.common.model.action.ServerActionMsg
import cybemex.project.common.model.action.ServerActionMultiJoin
import cybemex.project.common.model.action.ServerActionRedpacketGrab
import cybemex.project.common.model.action.ServerActionShowEmoticon
import cybemex.project.common.model.action.ServerActionShowGameEmotion
import cybemex.project.common.model.action.ServerActionSystemMsg
import cybemex.project.common.model.action.ServerActionUpdateMaster
import cybemex.project.common.room.entity.OperatorMsgBean
import cybemex.project.gdx.model.GuestPetCacheEntity
import cybemex.project.gdx.model.PetInfoEntity
import cybemex.project.gdx.model.PetSocketEntity
import cybemex.project.hig.battle.bean.SudBattleMatchSuccessBean
import cybemex.project.voice.event.VoiceEvent
import cybemex.project.voice.model.RightDetailNewBean
import cybemex.project.voice.pk.bean.PKInfo
import cybemex.project.voice.pk.roompk.bean.PKRoomApplyResult

/**
 * Open so a subclass can pick its events. Because this class is not abstract, every
 * IVoiceRoomObserver member without a default body needs an override here, so a new interface
 * method must also get an empty body here.
 */
open class EmptyVoiceRoomObserver : IVoiceRoomObserver {
    override fun onReceiveEmotion(emoticon: ServerActionShowEmoticon) {

    }

    override fun onRoomConnect() {

    }

    override fun onRoomDisconnect() {

    }

    override fun onRestore() {

    }

    override fun onRoomMasterChange() {

    }

    /**
     * join may be null, so an override must check it before reading the join action.
     */
    override fun onMemberJoin(join: ServerActionJoin?) {

    }

    /**
     * Final: a subclass cannot react to batched joins through this class; only onMemberJoin is
     * open to it.
     */
    final override fun onMemberMultiJoin(join: ServerActionMultiJoin?) {

    }

    override fun onSudBattleMatch(serverAction: SudBattleMatchSuccessBean, isLeader: Boolean) {

    }


    override fun onReceiveGift(gift: ServerActionChat.ServerActionChatGift) {

    }

    override fun onRoomSystemMsg(msg: ServerActionSystemMsg?) {

    }

    override fun onReceiveAddFriend(serverAction: ServerActionAddFriend) {

    }

    override fun onRoomReconnectStart() {

    }

    override fun onRoomReconnectSuccess() {

    }

    override fun onRoomReconnectFailed() {

    }

    /**
     * Final, so member state changes (a state code with the member's id) are always ignored by
     * subclasses of this class.
     */
    final override fun onReceiveMemberStateChange(state: Int, id: String) {

    }

    override fun onMemberUpSeat(position: Int, seat: Int, item: EnterRoomResult.EnterRoomUserItem) {

    }

    /**
     * Unlike onMemberUpSeat, item is nullable here, so an override must handle a down-seat that
     * arrives without a member entry.
     */
    override fun onMemberDownSeat(position: Int, seat: Int, item: EnterRoomResult.EnterRoomUserItem?) {

    }

    final override fun onRoomUpSeatRightUpdate(right: Int, count: Int) {

    }

    final override fun onRoomRightUpdate(right: EnterRoomResult.RoomRight?) {

    }

    /**
     * Every PK callback in this class is final, including the animation and room-PK ones below, so
     * PK events never reach a subclass through it.
     */
    final override fun onPKStart() {

    }

    final override fun onPkStop() {

    }

    final override fun onBlackMemberRemove(id: String?) {

    }

    final override fun onPkInfoUpdate() {

    }

    final override fun onPkResult() {

    }

    final override fun onSendImgSettingUpdate(setting: Int) {

    }


    final override fun onRedpacketSettingUpdate(setting: Int) {

    }

    /**
     * Open, unlike the red-packet setting update just above, so a subclass can react to a received
     * red packet.
     */
    override fun onReceiveRedPacket(result: RedPacketResult) {

    }

    final override fun onUpdateMaster(master: ServerActionUpdateMaster?) {

    }

    final override fun onReceiveOperatorMsg(bean: OperatorMsgBean) {

    }

    final override fun onAnimPKStart() {

    }

    final override fun onAnimPKUpdate(serverAction: ServerMessageEvent) {

    }

    final override fun onAnimPKStop() {

    }

    final override fun onRoomPKRequest(result: PKRoomApplyResult, fromSelf: Boolean) {

    }

    final override fun onRoomPKAnswer(result: PKRoomApplyResult) {

    }

    final override fun onRoomPKStart() {

    }

    final override fun onRoomPKUpdate() {

    }

    final override fun onRoomPKStop(pk: PKInfo.RoomPK) {

    }

    final override fun onRoomPKSettingUpdate(setting: Int) {

    }

    final override fun onReceiveLike(config: VoiceEvent.LikeConfig) {

    }

    final override fun onOpenRoomDecor(decor: String) {

    }

    final override fun onCloseRoomDecor() {}

    final override fun onCpAnimation(animation: ServerActionCpAnimation) {

    }

    /**
     * All pet callbacks, from onPetInfo through onHomeownerLeave, are final and do nothing.
     */
    final override fun onPetInfo(entity: PetInfoEntity) {

    }

    final override fun onPetUpdate(entity: PetInfoEntity) {

    }

    final override fun onPetLeave(entity: PetInfoEntity) {

    }

    final override fun onPetThumb() {

    }

    final override fun onGuestPet(guestPet: GuestPetCacheEntity, pet: PetSocketEntity) {

    }

    final override fun onHomeownerLeave() {

    }

    /**
     * The callbacks from here to the end are open and declare an explicit Unit return type, which
     * behaves the same as the bodies above.
     */
    override fun onFollowMsg(msg: ServerActionMsg): Unit {
    }

    override fun onReceiveGameActionResult(result: ServerActionGameActionResult): Unit {
    }

    override fun onReceiveGameEmotion(showEmotion: ServerActionShowGameEmotion): Unit {
    }

    override fun onReceivePubNoticeChange(): Unit {
    }

    override fun onReceiveRedPacketGrab(grab: ServerActionRedpacketGrab): Unit {
    }

    /**
     * Takes a non-null message, while onRoomSystemMsg above takes a nullable one; both are no-ops
     * here.
     */
    override fun onReceiveSystemMsg(serverActionSystemMsg: ServerActionSystemMsg): Unit {
    }

    override fun onRoomPrivateModeChange(bean: RightDetailNewBean): Unit {
    }
}
