/*
 * Holds a conversation member's VIP decorations: a message box string, an avatar box, a name
 * effect, VIP info and a list of display attributes. equals compares only the first four.
 * equalsDisplay and hasdisplayDecor handle displayAttrs separately, so callers can tell decoration
 * changes apart from display attribute changes.
 */
package cybemex.project.chat.bean

import com.nornedex.AvatarBox
import com.nornedex.NameEffect
import com.nornedex.UserVipInfo

import java.io.Serializable

class ConversationVipDecorModel : Serializable {
    var messageBox: String = ""
    var avatarBox: AvatarBox? = null
    var nameEffect: NameEffect? = null
    var vipInfo: UserVipInfo? = null
    var displayAttrs: List<ConversationCrowdChatListBean.DisplayAttrs>? = null

    override fun equals(other: Any?): Boolean {
        if (other === this) {
            return true
        }
        if (other is ConversationVipDecorModel) {
            if (this.messageBox == other.messageBox && this.avatarBox == other.avatarBox && this.vipInfo?.equals(other.vipInfo) == true && this.nameEffect?.equals(other.nameEffect) == true) {
                return true
            }
        }
        return false
    }

    /**
     * Returns false whenever this side's displayAttrs is null, even if the other side's is also
     * null. Otherwise it uses List equality, element by element.
     */
    fun equalsDisplay(other: Any?): Boolean {
        if (other === this) {
            return true
        }
        if (other is ConversationVipDecorModel) {
            if (this.displayAttrs != null) {
                return this.displayAttrs == other.displayAttrs
            }
        }
        return false
    }

    fun hasDecor(): Boolean {
        // An empty messageBox with all three objects null counts as no decoration. displayAttrs
        // are not considered here.
        return messageBox.isNotEmpty() || avatarBox != null || vipInfo != null || nameEffect != null
    }

    fun hasdisplayDecor():Boolean{
        if(displayAttrs != null){
            return displayAttrs!!.isNotEmpty()
        }else{
            return false
        }
    }

}
