/*
 * Carries one like effect's read-only fields, including a nested Animate.
 */
package cybemex.project.common.effect.like

import com.mirezo.action.Keepable

/**
 * Only status is numeric; the rest except animate are strings.
 */
data class LikeEffect(
        val animate: Animate,
        val from_type: String,
        val image: String,
        val like_effect_type: String,
        val localImage:String,
        val name: String,
        val name_tw: String,
        val open_status: String,
        val status: Int
) : Keepable
