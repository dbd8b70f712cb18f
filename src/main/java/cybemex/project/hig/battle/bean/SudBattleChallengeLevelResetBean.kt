package cybemex.project.hig.battle.bean

import com.google.gson.annotations.SerializedName
import com.mirezo.action.Keepable

/**
 * 重置挑战关卡响应
 */
data class SudBattleChallengeLevelResetBean(
        @SerializedName(value = "team_id")
        val teamId: String? = null,

        @SerializedName(value = "highest_unlocked_level")
        val highestUnlockedLevel: Int = 0,

        @SerializedName(value = "level_index")
        val levelIndex: Int = 0
) : Keepable
