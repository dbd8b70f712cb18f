package cybemex.project.common.engine.context

import cybemex.project.common.model.EnterRoomResult
import cybemex.project.common.model.RedPacketResult
import cybemex.project.common.model.ServerMessageEvent
import cybemex.project.common.model.action.ServerActionCpAnimation
import cybemex.project.common.model.action.ServerActionGameActionResult
import cybemex.project.common.model.action.ServerActionMsg
import cybemex.project.common.model.action.ServerActionRedpacketGrab
import cybemex.project.common.model.action.ServerActionShowEmoticon
import cybemex.project.common.model.action.ServerActionShowGameEmotion
import cybemex.project.common.room.entity.OperatorMsgBean
import cybemex.project.gdx.model.GuestPetCacheEntity
import cybemex.project.gdx.model.PetInfoEntity
import cybemex.project.gdx.model.PetSocketEntity
import cybemex.project.hig.battle.bean.SudBattleMatchSuccessBean
import cybemex.project.voice.event.VoiceEvent
import cybemex.project.voice.pk.bean.PKInfo
import cybemex.project.voice.pk.roompk.bean.PKRoomApplyResult

interface IVoiceRoomObserver : IRoomObserver {
    //成员上座
    fun onMemberUpSeat(index: Int, fromIndex: Int, item: EnterRoomResult.EnterRoomUserItem)

    //成员下座
    fun onMemberDownSeat(position: Int, fromPosition: Int, item: EnterRoomResult.EnterRoomUserItem?) {}

    //PK结束
    fun onPkStop()

    //PK结果
    fun onPkResult()

    //PK信息更新
    fun onPkInfoUpdate()

    //PK开始
    fun onPKStart()

    //PK特效开始
    fun onAnimPKStart()

    //PK特效结束
    fun onAnimPKStop()

    //PK特效更新
    fun onAnimPKUpdate(event: ServerMessageEvent)

    //收到点赞信息
    fun onReceiveLike(like: VoiceEvent.LikeConfig)

    //收到运营信息
    fun onReceiveOperatorMsg(msg: OperatorMsgBean)

    //成员状态更新
    fun onReceiveMemberStateChange(position: Int, state: String)

    //收到红包信息
    fun onReceiveRedPacket(redPacketResult: RedPacketResult)

    //收到红包抢夺信息
    fun onReceiveRedPacketGrab(grab: ServerActionRedpacketGrab)

    //收到表情
    fun onReceiveEmotion(emotion: ServerActionShowEmoticon)

    //收到游戏表情
    fun onReceiveGameEmotion(showEmotion: ServerActionShowGameEmotion)

    //公告变化
    fun onReceivePubNoticeChange()

    //follow消息
    fun onFollowMsg(msg: ServerActionMsg)

    //cp动画
    fun onCpAnimation(cpAnimation: ServerActionCpAnimation)

    //房主变化
    fun onRoomMasterChange()

    //收到游戏动作结果
    fun onReceiveGameActionResult(result: ServerActionGameActionResult)

    //房主离开房间
    fun onHomeownerLeave()

    //重连
    fun onRestore()

    //房主打开房间装饰
    fun onOpenRoomDecor(decorId: String)

    //房主关闭/下线房间装饰
    fun onCloseRoomDecor()

    //发送图片消息设置
    fun onSendImgSettingUpdate(setting: Int)

    //红包消息设置
    fun onRedpacketSettingUpdate(setting: Int)

    //请求PK
    fun onRoomPKRequest(result: PKRoomApplyResult, isVoice: Boolean)

    //回应PK
    fun onRoomPKAnswer(result: PKRoomApplyResult)

    //开始PK
    fun onRoomPKStart()

    //停止PK
    fun onRoomPKStop(roomPK: PKInfo.RoomPK)

    //PK信息更新
    fun onRoomPKUpdate()

    //PK消息设置
    fun onRoomPKSettingUpdate(setting: Int)

    //收到宠物信息
    fun onPetInfo(petInfo: PetInfoEntity)

    //收到宠物点赞
    fun onPetThumb()

    //宠物信息更新
    fun onPetUpdate(petInfo: PetInfoEntity)

    //宠物离开
    fun onPetLeave(petInfo: PetInfoEntity)

    //访客宠物信息
    fun onGuestPet(guestPet: GuestPetCacheEntity, petSocket: PetSocketEntity)

    /**
     * Has no default body, unlike the two scope callbacks below, so every implementer must handle
     * it. The isReconnection flag comes with the match info, so one callback covers both values of
     * the flag.
     */
    fun onSudBattleMatch(matchInfo: SudBattleMatchSuccessBean, isReconnection: Boolean)

    /**
     * scope is non-null but newScope may be null, so handlers must allow for a missing new scope.
     */
    fun onSudBattleVoiceScopeChange(scope: String, newScope: String?) {}

    /**
     * Gets only the one scope string, not the old/new pair that onSudBattleVoiceScopeChange
     * receives.
     */
    fun onSudBattleVoiceScopeSwitchSuccess(scope: String) {}
}
