/*
 * Holds a list of PkRankBean entries as one data value.
 */
package cybemex.project.voice.pk.roompk.bean

import com.mirezo.action.Keepable

data class PKRankData(val list: List<PkRankBean>) : Keepable
