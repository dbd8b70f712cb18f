package cybemex.project.hig.battle.bean

import com.google.gson.annotations.SerializedName
import com.mirezo.action.Keepable

/**
 * Sudbattle匹配成功结构体
 */
class SudBattleMatchSuccessBean(
    @SerializedName(value = "countdown_started_at")
    val countdownStartedAt: Long? = null,
    @SerializedName(value = "remaining_seconds")
    val remainingSeconds: Long? = null,
    @SerializedName(value = "sud_battle_player_ids")
    val sudBattlePlayerIds: List<String>? = null
) : Keepable
