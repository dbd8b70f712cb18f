/*
 * Pairs a time value with a checked flag, defaulting to 0 and false.
 */
package cybemex.project.voice.pk.bean

import com.mirezo.action.Keepable
import java.io.Serializable

class PKTimeBean : Serializable, Keepable {
    var time: Long = 0
    var checked: Boolean = false
}
