/*
 * Pairs two RoomPkBean values, opponent and own, in one Keepable data class.
 */
package cybemex.project.voice.pk.bean

import com.mirezo.action.Keepable

data class ServerActionRoomPK(
    var opponent: RoomPkBean,
    var own: RoomPkBean
) : Keepable
