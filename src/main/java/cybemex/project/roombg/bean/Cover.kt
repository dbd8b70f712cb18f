/*
 * Immutable pair of an image_id and its image url.
 */
package cybemex.project.roombg.bean

import com.mirezo.action.Keepable

data class Cover(
    val image_id: String,
    val url: String
) : Keepable
