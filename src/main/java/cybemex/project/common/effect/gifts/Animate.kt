/*
 * Holds remote and local resource strings plus text, send and shadow colors for one gift
 * animation.
 */
package cybemex.project.common.effect.gifts

import com.mirezo.action.Keepable

data class Animate(
        val remote: String,
        val local: String,
        val textColor: String,
        val sendColor: String,
        val shadowColor: String) : Keepable
