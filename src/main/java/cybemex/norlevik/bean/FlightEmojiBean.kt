/*
 * Holds one emoji's type and a thumbnail string, empty by default.
 */
package cybemex.norlevik.bean

import com.mirezo.action.Keepable

data class FlightEmojiBean(var type: String) : Keepable {
    var thumbnail: String = ""
}
