/*
 * Holds one medal's type, name, image, sort order and optional note and message.
 */
package cybemex.project.common.effect.medal

import com.mirezo.action.Keepable

data class NMedalBean(
        var type: String,
        var name: String,
        var img: String,
        var sort: Int,
        var note: String?,
        var message: String?
): Keepable
