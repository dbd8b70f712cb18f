/*
 * Mutable holder for one background choice, with remote and local URLs plus selected, loading and
 * placeholder flags; toString reports only id and url.
 */
package cybemex.project.common.family.model

import com.mirezo.action.Keepable

import unnamed.GeneralUtils

class FamilyBackgroundItem : Keepable {
    var id: String = ""
    var url: String = ""
    var localUrl: String = ""
    var selected: Boolean = false
    var isLoading: Boolean = false
    var isAddPlaceHolder: Boolean = false

    override fun toString(): String {
        return GeneralUtils.concatFiveStrings("VoiceRoomBackGroundItem(id=\'", id, "\', url=", url, ")")
    }

    companion object
}
