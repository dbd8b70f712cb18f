package cybemex.project.voice.privateroom.model

import com.nornedex.AvatarBox

import cybemex.project.common.model.UserInfoResult
import cybemex.project.common.model.UserVipInfo

/**
 * What the private room's views read about one member: identity, seat and speaking state, and the
 * decorations drawn around the head and the messages. PrivateRoomMemberDataImpl is the record the
 * room keeps; memberNeedRefresh/memberRefreshDone let a view redraw a member once after a change.
 */
interface PrivateRoomMemberData {

    /** Seat position, -1 while the member has no seat. */
    fun getMemberPosition(): Int

    fun getMemberId(): String?

    /** Avatar url. */
    fun getMemberIcon(): String?

    fun getMemberName(): String?

    fun getMemberSex(): Int

    fun getMemberLevel(): Int

    fun getMemberSignature(): String?

    fun memberIsSpeaking(): Boolean

    fun memberIsMaster(): Boolean

    fun memberIsSelf(): Boolean

    fun memberIsDeputy(): Boolean

    fun memberIsBanMic(): Boolean

    fun memberIsUpSeat(): Boolean

    fun memberIsFreeStyle(): Boolean

    /** True after a change that the member's view has not drawn yet. */
    fun memberNeedRefresh(): Boolean

    /** Called by the view once it has drawn the change. */
    fun memberRefreshDone()

    fun memberMsgDecor(): UserInfoResult.MessageBox?

    fun memberHeadDecor(): AvatarBox?

    fun memberVipInfo(): UserVipInfo?
}
