/*
 * Wraps a pet with chat and peer data. chatInfo and peerInfo create and store an empty default on
 * first read, so later reads return that same instance.
 */
package cybemex.project.gdx.model

import com.mirezo.action.Keepable
import org.json.JSONObject

class PetSocketEntity : Keepable {
    var pet: PetInfoEntity? = null
    var noGuestPet: Boolean = false
    var chatInfo: JSONObject? = null
        get() {
            if (field == null) {
                field = JSONObject()
            }
            return field
        }
    var peerInfo: PeerInfoEntity? = null
        get() {
            if (field == null) {
                field = PeerInfoEntity()
            }
            return field
        }
}
