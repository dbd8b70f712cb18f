/*
 * Holds the string names of the championship actions exchanged with the server and the integer
 * codes for a championship's status.
 */
package cybemex.project.hig.championships.action

import com.mirezo.action.Keepable

/**
 * 锦标赛服务器指令
 */
class ChampionshipsRegisterAction : Keepable {
    companion object {
        const val CHAMPIONSHIPS_TABLE_INFO_UPDATE = "championships_table_info_update"
        /**
         * ChampionshipsActivity.launchFromRoom sends this action through sendChampionshipsAction
         * before the new context connects.
         */
        const val CHAMPIONSHIPS_SYNC = "championships_sync"
        const val CHAMPIONSHIPS_WAIT_AFTER = "championships_wait_after"
        const val CHAMPIONSHIPS_ALL_START = "championships_all_start"
        //报到流程
        const val CHAMPIONSHIPS_ROUND_READY = "championships_round_ready"
        //接收报到的时机
        const val CHAMPIONSHIPS_ROUND_START = "championships_round_start"
        const val CHAMPIONSHIPS_ROUND_GAMEREADY_REPORT="championships_round_gameready_report"
        const val CHAMPIONSHIPS_ROUND_END = "championships_round_end"
        const val CHAMPIONSHIPS_ALL_END = "championships_all_end"

        //socketAction -- > game
        const val GAME_ACTION_SEND = "game_action_send"
        //锦标赛状态
        const val INIT = 0
        const val GAMEING = 1
        const val WAIT = 2
        /**
         * OVER is 9, not 3, so the status codes do not form a contiguous range; compare against
         * these named constants.
         */
        const val OVER = 9
    }
}
