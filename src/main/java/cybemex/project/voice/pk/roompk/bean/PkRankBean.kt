/*
 * One user's id, name, avatar and Long popular count, compared by value.
 */
package cybemex.project.voice.pk.roompk.bean

import com.mirezo.action.Keepable

data class PkRankBean(var user_id: String, var name: String, var avatar: String, var popular: Long) : Keepable
