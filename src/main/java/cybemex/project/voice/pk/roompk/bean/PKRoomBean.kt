/*
 * Mutable room id plus three Int counters, all starting empty or zero.
 */
package cybemex.project.voice.pk.roompk.bean

import com.mirezo.action.Keepable

class PKRoomBean : Keepable {
    var room_id = ""
    var popular: Int = 0
    var cur_pop: Int = 0
    var start_pop: Int = 0
}
