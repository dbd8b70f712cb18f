/*
 * Mutable room id, two Int counters and a gift_type string.
 */
package cybemex.project.voice.pk.roompk.bean

import com.mirezo.action.Keepable

class PKRoomGiftInfo : Keepable {
    var room_id: String = ""
    var popular: Int = 0
    var cur_pop: Int = 0
    var gift_type: String = ""
}
