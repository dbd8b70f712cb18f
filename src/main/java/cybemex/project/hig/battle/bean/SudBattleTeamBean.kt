/*
 * Models a battle team response that Gson fills from the JSON keys named in each SerializedName,
 * nesting a list of Member entries and an optional SubMode. Every constructor parameter has a
 * default, so Kotlin emits a no-argument constructor and fields missing from the JSON keep those
 * defaults: maxMembers stays 8 and version stays 0. Absent nullable fields stay null, and the
 * three Boolean flags start false.
 */
package cybemex.project.hig.battle.bean

import com.google.gson.annotations.SerializedName
import com.mirezo.action.Keepable

/**
 * Battle team 响应体。
 */
data class SudBattleTeamBean(
        @SerializedName("team_id")
        val teamId: String? = null,
        @SerializedName("leader_id")
        val leaderId: String? = null,
        @SerializedName("status")
        val status: String? = null,
        @SerializedName("max_members")
        val maxMembers: Int = 8,
        @SerializedName("version")
        val version: Int = 0,
        @SerializedName("members")
        val members: List<Member>? = null,
        @SerializedName("game_type")
        val gameType: String? = null,
        @SerializedName("room_id")
        val roomId: String? = null,
        @SerializedName("server")
        val server: String? = null,
        @SerializedName("et")
        val et: String? = null,
        @SerializedName("game_finished")
        val gameFinished: Boolean? = false,
        @SerializedName("can_reenter_room")
        val canReenterRoom: Boolean? = false,
        @SerializedName("recruiting_open")
        val recruitingOpen: Boolean? = false,
        @SerializedName("mode_name")
        val modeName: String? = null,
        @SerializedName("title_color")
        val titleColor: String? = null,
        @SerializedName("sub_mode")
        val subMode: SubMode? = null
) : Keepable {

    /**
     * One entry of the members list; uid reads 0 when the JSON omits it, while userId, name, image
     * and joinedAt stay null, and joinedAt is kept as a raw string rather than a parsed time.
     */
    data class Member(
            @SerializedName("user_id")
            val userId: String? = null,
            @SerializedName("uid")
            val uid: Int = 0,
            @SerializedName("name")
            val name: String? = null,
            @SerializedName("image")
            val image: String? = null,
            @SerializedName("joined_at")
            val joinedAt: String? = null
    ) : Keepable

    /**
     * Optional block read from the sub_mode key, holding nullable title, text and color strings;
     * its color is separate from the top-level titleColor.
     */
    data class SubMode(
            @SerializedName("title")
            val title: String? = null,
            @SerializedName("text")
            val text: String? = null,
            @SerializedName("color")
            val color: String? = null
    ) : Keepable
}
