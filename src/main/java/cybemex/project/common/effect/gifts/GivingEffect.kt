/*
 * Describes one gift-sending effect: its animation, images, names, open status and status code,
 * looked up by send_effect_type.
 */
package cybemex.project.common.effect.gifts

import com.mirezo.action.Keepable

data class GivingEffect(
        val animate: Animate,
        val from_type: String,
        val image: String,
        val send_effect_type: String,
        val localImage: String,
        val name: String,
        val name_tw: String,
        val open_status: String,
        val status: Int) : Keepable
