/*
 * Caches a visited user's pet state: the pet, the target user id, thumb and entry flags, and chat
 * info kept both as raw JSON and as a parsed ServerActionChat.
 */
package cybemex.project.gdx.model

import com.mirezo.action.Keepable

import cybemex.project.common.model.action.ServerActionChat
import cybemex.project.common.tool.GsonTurnToolKit

import org.json.JSONObject

class GuestPetCacheEntity : Keepable {

    // A missing pet yields a fresh, uncached instance on every read
    var pet: PetInfoEntity? = null
        get() = field ?: PetInfoEntity()

    var targetUserId: String = ""

    var hasThumbed = false

    var hasEntered = false

    /**
     * Like pet, a null chatInfo reads as a new empty JSONObject each time, and that object is not
     * stored.
     */
    var chatInfo: JSONObject? = null
        get() = field ?: JSONObject()

    /**
     * Parsed from chatInfo on first read and then kept, so later changes to chatInfo are not seen
     * unless this is set back to null.
     */
    var jsonChatInfo: ServerActionChat? = null
        get() {
            if (field == null) {
                field = GsonTurnToolKit.fromJsonOrFastjson(ServerActionChat::class.java, chatInfo.toString())
            }
            return field
        }

    override fun toString(): String {
        return "GuestPetCacheEntity(targetUserId='$targetUserId'.........pertId is ${pet?._id})"
    }

}
