/*
 * A label effects manifest with a revision number. getItemData returns the first label whose type
 * equals the given one, or null when labels is null or nothing matches.
 */
package cybemex.project.common.effect.label

import android.text.TextUtils
import com.mirezo.action.Keepable

data class LabelEffectsManiFestBean(
    val labels: List<LabelEffect>?,
    val rev: Int
) : Keepable {
    fun getItemData(type: String): LabelEffect? {
        if (labels != null) {
            for (labelEffect in labels) {
                if (TextUtils.equals(type, labelEffect.type)) {
                    return labelEffect
                }
            }
        }
        return null
    }
}
