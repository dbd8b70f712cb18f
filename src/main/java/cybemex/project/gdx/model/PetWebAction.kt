/*
 * Mutable data holder for one web action and its error result.
 */
package cybemex.project.gdx.model

import com.mirezo.action.Keepable

class PetWebAction : Keepable {
    var id = ""
    var action = ""
    var errorcode = 0
    var errormsg = ""
    var payload: Map<String, Any>? = null
}
