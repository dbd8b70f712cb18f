/*
 * Holds a seat application's id, an optional accept flag and an optional disable time.
 */
package cybemex.project.online.bean

import com.mirezo.action.Keepable

class ApplySeatBean : Keepable {
    var id: String = ""
    var accept: Boolean? = null
    var disable_time: Long? = null
}
