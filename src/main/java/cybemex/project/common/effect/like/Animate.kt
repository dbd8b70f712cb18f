/*
 * Wraps one url string, held by each LikeEffect as its animate field.
 */
package cybemex.project.common.effect.like

import com.mirezo.action.Keepable

data class Animate(val url: String) : Keepable
