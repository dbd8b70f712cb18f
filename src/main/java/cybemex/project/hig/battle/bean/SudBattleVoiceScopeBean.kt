package cybemex.project.hig.battle.bean

import com.google.gson.annotations.SerializedName
import com.mirezo.action.Keepable

/**
 * Who hears whom in a battle room: "room" everybody, "team" only the own team.
 */
data class SudBattleVoiceScopeBean(
        @SerializedName("voice_scope")
        val sudBattleVoiceScope: String? = null,
        @SerializedName("team_id")
        val teamId: String? = null
) : Keepable
