/*
 * Describes one PK member, filled from a room user item and sortable by position.
 */
package cybemex.project.voice.pk.bean

import android.text.TextUtils
import com.mirezo.action.Keepable
import java.io.Serializable
import cybemex.project.common.model.EnterRoomResult

class PKMemberBean : Serializable, Keepable, Comparable<PKMemberBean> {

    var user_id: String = ""
    var name: String = ""
    var avatar: String = ""
    var uid: Int = 0
    var popular: Long = 0
    var tickets: Long = 0
    var position: Int = -1//麦位信息
    var isPK = false //是否进行中pk


    fun inflate(item: EnterRoomResult.EnterRoomUserItem?) {
        // A null item or an empty id clears the identity fields and isPK, while uid, popular,
        // tickets and position keep their values.
        if (item == null || TextUtils.isEmpty(item.id)) {
            this.user_id = ""
            this.name = ""
            this.avatar = ""
            this.isPK = false
        } else {
            this.user_id = item.id
            this.name = item.name
            // A null or empty avatar is stored as an empty string.
            this.avatar = if (TextUtils.isEmpty(item.avatar)) "" else item.avatar
            this.isPK = item.isPK
        }
    }

    override fun toString(): String {
        return "PKMemberBean(user_id='$user_id', name='$name', avatar='$avatar', uid=$uid, position=$position, isPK=$isPK, tickets=$tickets)"
    }

    /**
     * Sorts by position ascending, so the default -1 comes before 0, which comes before 3.
     */
    override fun compareTo(other: PKMemberBean): Int {
        return try {
            position.compareTo(other.position)
        } catch (e: Exception) {
            -1
        }
    }
}
