/*
 * The active background: bg_type, type, url and image_id, with its center, left and right parts.
 */
package cybemex.project.roombg.bean

import com.mirezo.action.Keepable

data class Current(
    val bg_type: Int,
    val center: Center,
    val image_id: String,
    val left: Left,
    val right: Right,
    val type: String,
    val url: String
) : Keepable
