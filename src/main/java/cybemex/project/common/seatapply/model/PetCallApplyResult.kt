/*
 * Serializable record of one pet call application, holding the user, the pet, the apply time and a
 * message id; both numeric fields default to 1.
 */
package cybemex.project.common.seatapply.model

import com.mirezo.action.Keepable

import java.io.Serializable

class PetCallApplyResult : Keepable, Serializable {

    var user_id: String = ""

    var pet_id: String = ""

    var pet_name: String = ""

    var pet_type: String = ""

    var apply_time: Long = 1L

    var name: String = ""

    var avatar: String = ""

    var msg_id: Long = 1L
}
