/*
 * Maps a Gson difficulty list for one game type. Each Difficulty carries a level number, a name
 * and an unlock condition in two Chinese script variants, and a status string.
 */
package cybemex.project.hig.battle.bean

import com.google.gson.annotations.SerializedName
import com.mirezo.action.Keepable

data class DifficultyListBean(
    @SerializedName("game_type") val gameType: String? = null,
    @SerializedName("difficulties") val difficulties: List<Difficulty>? = null,
    @SerializedName("selected_difficulty") val selectedDifficulty: Int = 0
) : Keepable {

    data class Difficulty(
        @SerializedName("difficulty") val difficulty: Int = 0,
        @SerializedName("name") val name: LocalizedName? = null,
        @SerializedName("condition") val condition: LocalizedName? = null,
        @SerializedName("status") val status: String? = null
    ) : Keepable {
        /**
         * Only the exact status "finished" counts as unlocked; null or any other value, including
         * a different case, gives false.
         */
        val isUnlocked: Boolean get() = status == "finished"
    }

    data class LocalizedName(
        @SerializedName("zh_Hans") val zhHans: String? = null,
        @SerializedName("zh_Hant") val zhHant: String? = null
    ) : Keepable
}
