/*
 * Models a solo hall message: sender, text and type, plus optional user and room details. Every
 * field is nullable and null by default, and TYPE names the message kind.
 */
package cybemex.project.common.model.action

import com.nornedex.AvatarBox
import com.nornedex.UserVipInfo
import com.mirezo.action.Keepable

class ServerActionSoloHall : Keepable {
    companion object {
        val TYPE = "solo_hall"
    }

    var from: String? = null
    var msg: String? = null
    var msg_type: String? = null
    var user_info: UserInfo? = null
    var room_info: RoomInfo? = null

    /**
     * UserInfo and RoomInfo are inner classes, so each one can only be created through a
     * ServerActionSoloHall instance.
     */
    inner class UserInfo : Keepable {
        var user_id: String? = null
        var uid: Int? = null
        var name: String? = null
        var image: String? = null
        var avatar_box: AvatarBox? = null
        var vip_info: UserVipInfo? = null
        var name_effect: String? = null
    }

    inner class RoomInfo : Keepable {
        var room_id: String? = null
        /**
         * Counts are nullable Ints, so a missing count stays null rather than zero.
         */
        var upseat_count: Int? = null
        var count: Int? = null
    }
}
