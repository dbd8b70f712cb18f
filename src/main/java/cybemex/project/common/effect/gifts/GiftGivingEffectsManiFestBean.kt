/*
 * Lists gift send effects with a revision number. getItemData returns the first effect whose
 * send_effect_type equals the given string, or null.
 */
package cybemex.project.common.effect.gifts

import android.text.TextUtils

import com.mirezo.action.Keepable

class GiftGivingEffectsManiFestBean(
        val send_effects: List<GivingEffect>,
        val rev: Int) : Keepable {

    fun getItemData(ledt: String): GivingEffect? {
        for (item in send_effects) {
            if (TextUtils.equals(ledt, item.send_effect_type)) {
                return item
            }
        }
        return null
    }
}
