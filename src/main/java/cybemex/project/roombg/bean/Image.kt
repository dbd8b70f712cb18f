/*
 * Immutable holder of an _id and image_id with an image url.
 */
package cybemex.project.roombg.bean

import com.mirezo.action.Keepable

data class Image(
    val _id: String,
    val image_id: String,
    val url: String
) : Keepable
