/*
 * Maps a Gson system notification: a notify_type string paired with a SudBattleTeamBean payload,
 * both of which may be null.
 */
package cybemex.project.hig.battle.bean

import com.google.gson.annotations.SerializedName
import com.mirezo.action.Keepable

class ServerSystemNotifyBean(
    @SerializedName("notify_type") val notify_type: String? = null,
    @SerializedName("data") val data: SudBattleTeamBean? = null
) : Keepable
