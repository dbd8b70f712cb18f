/*
 * Holds the type and url of the left part of Current.
 */
package cybemex.project.roombg.bean

import com.mirezo.action.Keepable

data class Left(
    val type: String,
    val url: String
) : Keepable
