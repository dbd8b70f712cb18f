/*
 * Mutable record of a refused private-room invitation, with preset type and room_type values and
 * an optional nested target user.
 */
package cybemex.project.voice.privateroom.model

import com.mirezo.action.Keepable

/**
 * 私密房邀请被拒绝
 */
class PrivateRoomSytarexRefused : Keepable {
    var type: String = "invite_be_refused"
    var invite_user_id: String = ""
    var target_user_id: String = ""
    var room_type: String = "privacy"
    var target_user: PrivateRoomSytarexTarget? = null

    /**
     * Nested user details; sex starts as 1 unless assigned.
     */
    class PrivateRoomSytarexTarget : Keepable {
        var id: String = ""
        var name: String = ""
        var avatar: String = ""
        var sex: Int = 1
    }
}
