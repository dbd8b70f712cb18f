/*
 * Holds one pet's data as mutable fields with defaults, grouped with small nested value classes
 * for gift, wake, export, source and skin data. The nullable nested objects active, profile, gift,
 * export, wake and level can be set to null, but their getters return a new default instance
 * instead. thank_word normalises null or empty to an empty string. getPetUniqueType builds a key
 * from the pet type and its level step.
 */
package cybemex.project.gdx.model

import android.text.TextUtils
import com.mirezo.action.Keepable

open class PetInfoEntity : Keepable {
    var owner_id: String = ""
    var pid: String = ""
    var type: String = ""
    var _id: String = ""
    var image: String = ""
    var target: String = ""
    var popular: String = ""
    var state: String = ""
    var ownerImg: String = ""
    var enable: Boolean = false

    var active: PetActiveEntity? = null
        get() {
            // A new PetActiveEntity is created on every read while the field is unset and is never
            // stored, so changes to it are lost. The profile, gift, export, wake and level getters
            // work the same way.
            return field ?: PetActiveEntity()
        }

    var is_new: Boolean = false
    var profile: PetProfileEntity? = null
        get() {
            return field ?: PetProfileEntity()
        }
    var gift: Gift? = null
        get() {
            return field ?: Gift()
        }
    var export: Export? = null
        get() {
            return field ?: Export()
        }
    var wake: Wake? = null
        get() {
            return field ?: Wake()
        }

    /**
     * source and new_skin have no fallback getter and can be null.
     */
    var source: Source? = null
    var level: PetLevelEntity? = null
        get() {
            return field ?: PetLevelEntity()
        }

    var expMax: Long = 0
    var experience: Long = 0
    var feed_state: Long = 0
    var hpMax: Int = 100

    var thank_word: String? = null
        get() {
            // TextUtils.isEmpty is true for both null and "", so either one becomes "" and is
            // written back. Unlike the object getters above, this default persists.
            if (TextUtils.isEmpty(field)) {
                field = ""
            }
            return field
        }

    var new_skin: Skin? = null
    var skinMap: HashMap<String, String> = HashMap<String, String>()

    //宠物缩放大小
    var scale: Float = 1f
    /**
     * The level getter never yields null, so the safe call always reaches step. For example, type
     * "cat" with step "adult" gives "cat_adult", and with no level set it gives "cat_" because
     * step defaults to "".
     */
    fun getPetUniqueType(): String {
        return "${type}_${level?.step}"
    }

    class Gift : Keepable {
        var count: String = "0"
        var popular: String = "0"

        override fun toString(): String {
            return "Gift(count='$count', popular='$popular')"
        }
    }

    class Wake : Keepable {
        var max: Int = 0
        var save_cost: Int = 0
        var export: Int = 0

    }

    class Export : Keepable {
        var expire_time: Long = 0
        var server_time: Long = 0
    }

    class Source : Keepable {
        var from: String = ""
        var id: String = ""
    }

    class Skin : Keepable {
        var skin_name: String = ""
        var clothes_name: String = ""
        var emote_name: String = ""
    }

    override fun toString(): String {
        // Only the size of skinMap is printed, not its entries.
        return "PetInfoEntity(owner_id='$owner_id', pid='$pid', type='$type', _id='$_id', image='$image', popular='$popular', state='$state',level = '$level' gift=$gift, expMax=$expMax, experience=$experience, feed_state=$feed_state, hpMax=$hpMax, skinMap=${skinMap.size})"
    }

    companion object {
        const val DOG = "dog"
        const val CAT = "cat"
        const val PET = "pet"
    }
}
