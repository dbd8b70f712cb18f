/*
 * Tracks an activity count against a max of 100 by default, plus a thank-you text that toString
 * leaves out.
 */
package cybemex.project.gdx.model

import com.mirezo.action.Keepable

class PetActiveEntity : Keepable {

    var count = 0

    var max = 100

    var thankWord = ""

    override fun toString(): String {
        return "PetActiveEntity(count=$count, max=$max)"
    }

}
