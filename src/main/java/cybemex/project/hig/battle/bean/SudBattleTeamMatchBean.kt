/*
 * Holds one team's match record as mapped by Gson, with nested Member entries for who joined; each
 * property is bound to its snake_case JSON key.
 */
package cybemex.project.hig.battle.bean

import com.google.gson.annotations.SerializedName
import com.mirezo.action.Keepable

/**
 * Every parameter has a default, so Kotlin emits a no-arg constructor and keys absent from JSON
 * keep these defaults, such as maxMembers 5.
 */
data class SudBattleTeamMatchBean(
    @SerializedName("team_id") val teamId: String? = "",
    @SerializedName("leader_id") val leaderId: String? = "",
    @SerializedName("status") val status: String? = "",
    @SerializedName("game_type") val gameType: String? = "",
    @SerializedName("room_id") val roomId: String? = "",
    @SerializedName("server") val server: String? = "",
    @SerializedName("et") val et: String? = "",
    @SerializedName("password") val password: String? = "",
    @SerializedName("level") val level: String? = "",
    @SerializedName("max_members") val maxMembers: Int = 5,
    @SerializedName("version") val version: Int = 0,
    @SerializedName("members") val members: List<Member>? = null
) : Keepable {

    /**
     * Both fields default to null, unlike the outer class's empty strings.
     */
    data class Member(
        @SerializedName("user_id") val userId: String? = null,
        @SerializedName("joined_at") val joinedAt: String? = null
    ) : Keepable
}
