/*
 * Holds the type and url of the center part of Current.
 */
package cybemex.project.roombg.bean

import com.mirezo.action.Keepable

data class Center(
    val type: String,
    val url: String
) : Keepable
