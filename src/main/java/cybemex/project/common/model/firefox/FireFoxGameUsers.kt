/*
 * Holds a nullable list of users, each with a string id, a position and nested info holding an
 * integer uid.
 */
package cybemex.project.common.model.firefox

import com.mirezo.action.Keepable

class FireFoxGameUsers : Keepable {

    var users: List<FlightChairUser>? = null
        private set

    class FlightChairUser : Keepable {
        var user_id: String = ""
        var position = 0
        var user_info: UserInfo? = null
    }

    class UserInfo : Keepable {
        var uid: Int = 0
    }
}
