/*
 * Immutable data class holding a room master's id, name, avatar and uid, all non-null strings.
 */
package cybemex.project.voice.pk.bean

import com.mirezo.action.Keepable

data class RoomMaster(val id: String, val name: String, val avatar: String, val uid: String) : Keepable {
    override fun toString(): String {
        return "RoomMaster(id=$id, name=$name, avatar=$avatar, uid=$uid)"
    }
}
