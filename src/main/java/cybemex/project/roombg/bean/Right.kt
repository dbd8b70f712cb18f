package cybemex.project.roombg.bean

import com.mirezo.action.Keepable

/**
 * Type and url for the right slot.
 */
data class Right(
    val type: String,
    val url: String
) : Keepable
