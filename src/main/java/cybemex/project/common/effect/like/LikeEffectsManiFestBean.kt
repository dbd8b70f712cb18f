/*
 * Holds like effects with a rev number and looks one up by type.
 */
package cybemex.project.common.effect.like

import android.text.TextUtils
import com.mirezo.action.Keepable

data class LikeEffectsManiFestBean(
        val like_effects: List<LikeEffect>,
        val rev: Int
) : Keepable {

    fun getItemData(ledt: String): LikeEffect? {
        // First match in list order wins; null when nothing matches.
        return like_effects.firstOrNull { TextUtils.equals(ledt, it.like_effect_type) }
    }
}
