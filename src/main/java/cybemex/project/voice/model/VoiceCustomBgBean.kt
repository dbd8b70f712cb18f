/*
 * Serializable holder for a custom voice room background: a path, an optional title and a
 * clickable flag.
 */
package cybemex.project.voice.model

import android.text.TextUtils
import com.mirezo.action.Keepable
import java.io.Serializable

data class VoiceCustomBgBean(var path: String = "") : Serializable, Keepable {
    var title: String? = ""
    var clickable = false

    /**
     * Delegates the path to the primary constructor and then sets the title, and the
     * three-argument form also sets clickable.
     */
    constructor(title: String, path: String) : this(path) {
        this.title = title
        this.path = path
    }

    constructor(title: String, path: String, clickable: Boolean) : this(title, path) {
        this.title = title
        this.path = path
        this.clickable = clickable
    }

    /**
     * A path that is an empty string counts as empty.
     */
    fun isEmpty(): Boolean {
        return TextUtils.isEmpty(path)
    }

    override fun toString(): String {
        return "VoiceCustomBgBean(path='$path', title=$title, clickable=$clickable"
    }
}
