/*
 * A mutable holder for one private-room member's profile, role flags, mic and seat state, and
 * decorations. Callers assign the public fields directly, and each PrivateRoomMemberData method
 * returns its matching field unchanged. isNeedRefresh works as a dirty flag: a caller sets it, a
 * consumer checks memberNeedRefresh, and memberRefreshDone clears it.
 */
package cybemex.project.voice.privateroom.model

import com.mirezo.action.Keepable
import com.nornedex.AvatarBox

import cybemex.project.common.model.UserInfoResult
import cybemex.project.common.model.UserVipInfo

class PrivateRoomMemberDataImpl : Keepable, PrivateRoomMemberData {

    /**
     * Defaults to -1 until a caller assigns a seat position, and getMemberPosition passes that -1
     * through as is.
     */
    var position = -1

    var id: String? = null

    var name: String? = null

    /**
     * Returned by getMemberIcon, so this holds the member's icon address.
     */
    var url: String? = null

    var sex: Int = 0

    /**
     * Starts as an empty string, while id, name and url start as null.
     */
    var signature: String? = ""

    var level: Int = 0

    var isSpeaking: Boolean = false

    var isFreeStyle: Boolean = false

    var isMaster: Boolean = false

    var isSelf: Boolean = false

    var isDeputy: Boolean = false
        set

    var isBanMic: Boolean = false

    var isUpSeat: Boolean = false
        set

    var isNeedRefresh: Boolean = false

    var memberVipInfo: UserVipInfo? = null

    var memberHeadDecor: AvatarBox? = null

    var memberMsgDecor: UserInfoResult.MessageBox? = null

    override fun getMemberPosition(): Int {
        return position
    }

    override fun getMemberId(): String? {
        return id
    }

    override fun getMemberIcon(): String? {
        return url
    }

    override fun getMemberName(): String? {
        return name
    }

    override fun getMemberSex(): Int {
        return sex
    }

    override fun getMemberLevel(): Int {
        return level
    }

    override fun getMemberSignature(): String? {
        return signature
    }

    override fun memberIsSpeaking(): Boolean {
        return isSpeaking
    }

    override fun memberIsMaster(): Boolean {
        return isMaster
    }

    override fun memberIsSelf(): Boolean {
        return isSelf
    }

    override fun memberIsDeputy(): Boolean {
        return isDeputy
    }

    override fun memberIsBanMic(): Boolean {
        return isBanMic
    }

    override fun memberIsUpSeat(): Boolean {
        return isUpSeat
    }

    override fun memberIsFreeStyle(): Boolean {
        return isFreeStyle
    }

    override fun memberNeedRefresh(): Boolean {
        return isNeedRefresh
    }

    /**
     * This is the only interface method that changes state. It clears the refresh flag and leaves
     * every other field alone.
     */
    override fun memberRefreshDone() {
        isNeedRefresh = false
    }

    override fun memberMsgDecor(): UserInfoResult.MessageBox? {
        return memberMsgDecor
    }

    override fun memberHeadDecor(): AvatarBox? {
        return memberHeadDecor
    }

    override fun memberVipInfo(): UserVipInfo? {
        return memberVipInfo
    }

    /**
     * The output omits url, sex, signature, level, VIP and decoration fields, and it ends with a
     * newline.
     */
    override fun toString(): String {
        return "PrivateRoomMemberDataImpl(position=$position, id=$id, name=$name, isSpeaking=$isSpeaking, isFreeStyle=$isFreeStyle, isMaster=$isMaster, isSelf=$isSelf, isDeputy=$isDeputy, isBanMic=$isBanMic, isUpSeat=$isUpSeat, isNeedRefresh=$isNeedRefresh)\n"
    }


}
