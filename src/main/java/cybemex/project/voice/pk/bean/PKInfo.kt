/*
 * Holds an ongoing PK's state as plain fields: an overall type, timer and member list, plus
 * optional animated and room-to-room sub-PKs, each with its own timer and members. The check
 * methods only read these fields to tell whether a sub-PK is live, whether a user takes part, or
 * whether an index was voted.
 */
package cybemex.project.voice.pk.bean

import android.text.TextUtils
import com.mirezo.action.Keepable
import java.io.Serializable
import cybemex.project.voice.pk.roompk.bean.PKRoomApplyResult
import cybemex.project.voice.pk.roompk.bean.PKRoomBean

class PKInfo : Keepable, Serializable {

    var pk_type: String = "pk_popular"
    var duration = 0L
    var participants: ArrayList<PKMemberBean> = arrayListOf()
    var voted_info: ArrayList<Int> = arrayListOf()
    var animation_pk: AnimPK? = null
    var room_pk: RoomPK? = null
    var start_time = 0L
    var left_time = 0L
    var pking = false

    /**
     * Runs after the field initializers, so it copies duration's default 0; a later assignment to
     * duration leaves left_time as it is.
     */
    init {
        this.left_time = this.duration
    }

    /**
     * Elvis binds tighter than the comparisons, so this needs at least two members and some time
     * left: 2 members with left_time 30 gives true, and a null animation_pk yields 0 and false.
     */
    fun isAnimPK(): Boolean {
        return animation_pk?.participants?.size ?: 0 > 1 && animation_pk?.left_time ?: 0L > 0
    }

    /**
     * The return inside the inline forEach leaves the method on the first matching user_id; a null
     * id never matches because user_id is never null.
     */
    fun isAnimParticipants(id: String?): Boolean {
        animation_pk?.let {
            it.participants.forEach {
                if (TextUtils.equals(id, it.user_id)) {
                    return true
                }
            }
        }
        return false
    }

    fun isParticipants(id: String?): Boolean {
        participants.forEach {
            if (TextUtils.equals(id, it.user_id)) {
                return true
            }
        }
        return false
    }

    fun isRoomPK(): Boolean {
        return room_pk?.participants?.size ?: 0 > 1 && room_pk?.left_time ?: 0L > 0
    }

    fun isVotePK(): Boolean {
        // Only the exact string pk_ticket counts, so the default pk_popular type is not a vote PK.
        return TextUtils.equals("pk_ticket", pk_type)
    }

    fun isVotedToHe(index: Int?): Boolean {
        return voted_info.contains(index)
    }

    override fun toString(): String {
        return "PKInfo(pk_type='$pk_type', duration=$duration, participants=$participants, start_time=$start_time, left_time=$left_time, pking=$pking, voted_info=$voted_info, room_pk=$room_pk)"
    }

    class AnimPK : Keepable {
        var type: String = ""
        var start_time = 0L
        var left_time = 0L
        var duration = 0L
        var participants: ArrayList<PKMemberBean> = arrayListOf()
        var camp: String = ""
        var pking: Boolean = false
        var config: AnimPKConfig? = null

        init {
            this.left_time = this.duration
        }
    }

    class RoomPK : Keepable {
        var pk_request: PKRoomApplyResult? = null
        var got_requests: Map<String, PKRoomApplyResult> = hashMapOf()
        var duration = 0L
        var left_time = 0L
        var start_time = 0L
        var participants: ArrayList<PKRoomBean> = arrayListOf()
        var conn_mic_status: Int = 0
        var opponent: RoomPkBean? = null
        var pking: Boolean = false
        var can_conn_mic: Boolean = false

        init {
            this.left_time = this.duration
        }


        override fun toString(): String {
            return "room_pk(got_requests='${got_requests.keys}', duration=$duration, participants=$participants, left_time=$left_time)"
        }
    }

    class AnimPKConfig : Keepable {
        var total_popular: Int = 0
        var blood_ratio: Int = 1
    }
}
