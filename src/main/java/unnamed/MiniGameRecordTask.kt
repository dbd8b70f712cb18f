package unnamed

import com.nornedex.GlobalUserState
import cybemex.project.MainApplication
import cybemex.project.common.db.DBConstant
import cybemex.project.common.db.MiniGameRecordDaoHelper

/**
 * Worker task of the console mini game's result dialog: stores this play's score as a record and
 * hands the play's rank among the user's stored records of the game to onRangeLoaded (1 is the
 * best). In time mode the dialog passes the elapsed time as the score (score == timeStart), and a
 * shorter time ranks higher; otherwise a higher score ranks higher. Any failure is handed on as
 * the exception, with a null rank.
 */
class MiniGameRecordTask(
    private val userId: String,
    private val gameType: String?,
    private val score: Long,
    private val timeStart: Long,
    private val onRangeLoaded: (Int?, Exception?) -> Unit
) : Runnable {
    override fun run() {
        try {
            val helper = MainApplication.instance.helperCache[DBConstant.MINI_GAME_RECORD_HELPER] as MiniGameRecordDaoHelper?
            helper?.addMiniGameRecord(GlobalUserState.getGlobalState().token, userId, gameType, score, timeStart)
            val records = helper?.getMiniGameRecord(userId, gameType) ?: emptyList()
            val timeMode = score == timeStart
            val better = records.count {
                if (timeMode) it.gameScoreRecordValue < score else it.gameScoreRecordValue > score
            }
            onRangeLoaded(better + 1, null)
        } catch (e: Exception) {
            onRangeLoaded(null, e)
        }
    }
}
