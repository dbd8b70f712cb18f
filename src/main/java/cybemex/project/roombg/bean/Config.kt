/*
 * Data holder carrying the single min_type_3_level integer setting.
 */
package cybemex.project.roombg.bean

import com.mirezo.action.Keepable

data class Config(
    val min_type_3_level: Int
) : Keepable
