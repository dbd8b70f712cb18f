/*
 * One page of pet results; pets stays null until assigned.
 */
package cybemex.project.gdx.model

import com.mirezo.action.Keepable

class PetListResponse : Keepable {
    var page: Int = 0
    var limit: Int = 10
    var pets: ArrayList<PetInfoEntity>? = null
}
