/*
 * Four nullable Data entries, each holding two Long counters.
 */
package cybemex.project.voice.model

import com.mirezo.action.Keepable

class RoomDataBean : Keepable {
    var total: Data? = null
    var month: Data? = null
    var week: Data? = null
    var day: Data? = null

    /**
     * Both counters start at zero.
     */
    class Data : Keepable {
        var like: Long = 0
        var user_sp: Long = 0
    }
}
