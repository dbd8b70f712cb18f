/*
 * Data class pairing a user value with a room value, both nullable.
 */
package cybemex.project.voice.pk.bean

import com.mirezo.action.Keepable

data class PKLiveURL(var user: String?, var room: String?) : Keepable {
    override fun toString(): String {
        return "PKLiveURL(user=$user, room=$room)"
    }
}
