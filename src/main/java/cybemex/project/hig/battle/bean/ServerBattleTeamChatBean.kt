/*
 * Maps a Gson team chat message. Its ids and created_at stay raw strings, isSystem marks system
 * messages, and Sender nests the sender's id, name and image.
 */
package cybemex.project.hig.battle.bean

import com.google.gson.annotations.SerializedName
import com.mirezo.action.Keepable

data class ServerBattleTeamChatBean(
    @SerializedName("team_id") val teamId: String? = null,
    @SerializedName("message_id") val messageId: String? = null,
    @SerializedName("sender_id") val senderId: String? = null,
    @SerializedName("content") val content: String? = null,
    @SerializedName("created_at") val createdAt: String? = null,
    @SerializedName("is_system") val isSystem: Boolean = false,
    @SerializedName("sender") val sender: Sender? = null
) : Keepable {

    /**
     * The sender profile embedded in the message; it may be null, as may each of its fields.
     */
    data class Sender(
        @SerializedName("user_id") val userId: String? = null,
        @SerializedName("name") val name: String? = null,
        @SerializedName("image") val image: String? = null
    ) : Keepable
}
