/*
 * Pairs a non-null RoomMaster with a nullable room_id, and toString nests the master's own text.
 */
package cybemex.project.voice.pk.bean

import com.mirezo.action.Keepable

data class RoomPkBean(var room_master: RoomMaster, var room_id: String?) : Keepable {
    override fun toString(): String {
        return "RoomPkBean(room_master=$room_master, room_id=$room_id)"
    }
}
