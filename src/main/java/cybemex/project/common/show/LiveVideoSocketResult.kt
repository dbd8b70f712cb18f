/*
 * Models a socket message for a live video room: a type and action string plus a Data payload with
 * a result code, the anchor list, inviter details, seat counts and an optional self invite. Every
 * field is mutable and starts as null or zero until filled in. Data.isSelfLiving checks the anchor
 * list against the current global user.
 */
package cybemex.project.common.show

import com.nornedex.GlobalUserState
import com.mirezo.action.Keepable

class LiveVideoSocketResult : Keepable {
    var type: String? = null
    var action: String? = null
    var data: Data? = null

    class Data : Keepable {
        var code: Int = 0
        var message: String? = null
        var anchors: MutableList<Anchor>? = null
        var user_id: String? = null
        var from_avatar: String? = null
        var from_name: String? = null
        var from_user_id: String? = null
        var expire_ms: Int = 0
        var anchor_count: Int = 0
        var max_anchor_count: Int = 0
        var opt_type: String? = null
        var self_invite: AnchorInvite? = null

        fun isSelfLiving(): Boolean {
            // True when any anchor's user_id equals the current user id; a null or empty anchors
            // list gives false.
            return anchors?.firstOrNull { it?.user_id == GlobalUserState.getGlobalState().userId } != null
        }
    }

    class AnchorInvite : Keepable {
        var expire_ms: Int = 0
    }

    class Anchor : Keepable {
        var uid: Int = 0
        var position: Int = 0
        var avatar: String? = null
        var name: String? = null
        var user_id: String? = null
        var start_time: Long? = null
        var is_master: Boolean = false
    }
}
