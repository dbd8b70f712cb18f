package cybemex.project.hig.battle.bean

import com.google.gson.annotations.SerializedName
import com.mirezo.action.Keepable

/**
 * A team that looks for players, as the battle lobby lists it: its game and mode (0 and 1 pick a
 * difficulty, 2 a level with a wave time), its members and how many it takes.
 */
data class SudBattleTeamRecruitBean(
        @SerializedName("team_id")
        val teamId: String? = null,
        @SerializedName("leader_id")
        val leaderId: String? = null,
        @SerializedName("game_type")
        val gameType: String? = null,
        @SerializedName("mode")
        val mode: Int = 0,
        @SerializedName("mode_name")
        val modeName: String? = null,
        @SerializedName("title_color")
        val titleColor: String? = null,
        @SerializedName("difficulty")
        val difficulty: Int = 0,
        @SerializedName("level_index")
        val levelIndex: Int = 0,
        @SerializedName("wave_time")
        val waveTime: Int = 0,
        @SerializedName("max_members")
        val maxMembers: Int = 8,
        @SerializedName("members")
        val members: List<SudBattleTeamBean.Member>? = null,
        @SerializedName("sub_mode")
        val subMode: SubMode? = null
) : Keepable {

    /**
     * The team's id, under the name the join request uses.
     */
    val id: String?
        get() = teamId

    val memberCount: Int
        get() = members?.size ?: 0

    data class SubMode(
            @SerializedName("title")
            val title: String? = null,
            @SerializedName("text")
            val text: String? = null,
            @SerializedName("color")
            val color: String? = null
    ) : Keepable
}
