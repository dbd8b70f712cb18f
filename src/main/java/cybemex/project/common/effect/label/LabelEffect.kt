/*
 * Holds one label effect's strings plus a mutable check flag.
 */
package cybemex.project.common.effect.label

import com.mirezo.action.Keepable

data class LabelEffect(val type: String, val url: String, val name: String, val name_tw: String, val shadow: String, var check: Boolean) : Keepable
