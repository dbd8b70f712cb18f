/*
 * Reacts to observed data for a bounty war room screen and applies it to the fragment's views,
 * countdown and game view. The constructor's `type` chooses how `params` is read: 0 is one table
 * bean, 1 is a map of table beans, and any other value is a watch event or null. Type 0 sets
 * `fragment.currentTableId`, and type 1 later uses it to look up its table in the map. The watch
 * branch keeps `fragment.watchingTableId` so that it can tell a new table from the one already
 * shown.
 */
package unnamed

import android.text.TextUtils
import android.view.View
import androidx.lifecycle.Observer
import com.R
import com.garteria.PLog
import cybemex.project.chat.utils.BluetoothPermissionUtil
import cybemex.project.hig.bounty.fragment.BountyWarRoomFragment
import cybemex.project.hig.championships.action.ChampionshipsEvent
import cybemex.project.hig.championships.action.TableInfoChampionshipsBean

/**
 * One instance handles one payload shape, fixed by `type`, so separate observers must be
 * registered for table updates, map refreshes and watch events.
 */
class BountyWarRoomObserver(private val fragment: BountyWarRoomFragment, private val type: Int) : Observer<Any?> {
    override fun onChanged(params: Any?) {
        when (type) {
            0 -> {
                val tableInfo = params as TableInfoChampionshipsBean?
                val roomContext = fragment.roomContext
                // Nothing in this branch runs unless a room context exists and reports the
                // promotion phase; otherwise the event is dropped.
                if (roomContext?.isPromotionPhase() == true) {
                    fragment.micImage?.visibility = View.VISIBLE
                    fragment.speakContainerView?.visibility = View.VISIBLE
                    fragment.newsImage?.visibility = View.GONE
                    // Status 0 or 1 makes this the current table, status 3 only shows a waiting
                    // countdown, and any other status exits the room. A null bean also goes to the
                    // exit path, because both status checks fail.
                    if ((tableInfo?.status == 0) || (tableInfo?.status == 1)) {
                        fragment.currentTableId = tableInfo.table_id
                        PLog.i("getSudGameGamer"," ---- ${tableInfo.table_id}")
                        if (tableInfo.status == 0) {
                            val systemTime = tableInfo.systemTime
                            val startTime = tableInfo.start_time
                            val startTimeDifference = systemTime - startTime
                            // A `ready_time` of 0 means it has not been computed yet. The value is
                            // then written back onto the bean as GAMEING minus elapsed time.
                            // Example: systemTime 1000, start_time 400, GAMEING 3000 gives 3000 -
                            // 600 = 2400. Missing match info or `time_len` gives 0.
                            if (tableInfo.ready_time == 0L) {
                                val bountyInFo = roomContext.getMatchLiveData().value
                                tableInfo.ready_time =
                                    bountyInFo?.time_len?.let { it.GAMEING - startTimeDifference } ?: 0L
                            }
                            val okTime = tableInfo.ready_time
                            fragment.showWaitTime(R.string.str_sud_game_countdown_the_begin_game, okTime)
                        }
                        // The game view is rebuilt only when winner is "wait": the old game is
                        // released before a new one starts on `sud_table_id`. Without a user id
                        // the rebuild is skipped, but the audio permission request below still
                        // runs.
                        if (tableInfo.winner == "wait") {
                            val selfUserId = roomContext.getUserId3()
                            if (selfUserId != null) {
                                fragment.sudView?.releaseSudGame()
                                fragment.sudView?.selfReadySent = false
                                fragment.sudView?.initSudGame(selfUserId.toLong(), tableInfo.sud_table_id)
                                fragment.sudView?.hideGameButtons()
                            }
                            //检测语音权限
                            BluetoothPermissionUtil.requestRecordAudioPermission(
                                fragment.activity,
                                SwitchedCallback(15, fragment, tableInfo.table_id)
                            )
                        }
                    } else if (tableInfo?.status == 3) {
                        // Fills the missing value the same way as above, except that it takes WAIT
                        // as is, with no elapsed-time subtraction.
                        if (tableInfo.ready_time == 0L) {
                            val bountyInFo = roomContext.getMatchLiveData().value
                            tableInfo.ready_time =
                                (bountyInFo?.time_len?.WAIT ?: 0L)
                        }
                        fragment.showWaitTime(R.string.str_sud_game_countdown_the_begin_game, tableInfo.ready_time)
                    } else {//退出
                        roomContext.exitRoom()
                    }
                }
            }
            1 -> {//更新赛场信息
                // A null payload ends the handler here.
                val infos = params as Map<String, TableInfoChampionshipsBean>? ?: return
                PLog.i("getTableInfo","${infos.values} ---- ${fragment.currentTableId}")
                // The key comes from the type 0 path. If no table has been recorded yet, or the
                // map lacks it, `info` is null and no countdown is shown.
                val info = infos[fragment.currentTableId]
                if (info?.status == 1) {//游戏计时
                    val subResult = info.systemTime - info.start_time
                    // Example: `ready_time` 0, GAMEING 5000, systemTime 1200, start_time 1000 and
                    // server time 50 give 5000 - 200 - 50 = 4750.
                    val okTime = (if (info.ready_time == 0L) {
                        fragment.roomContext?.getMatchLiveData()?.value?.time_len?.GAMEING ?: 0L
                    } else {
                        info.ready_time
                    }) - subResult - fragment.roomContext?.getServerTime()!!
                    fragment.showWaitTime(R.string.str_sud_game_countdown_the_game, okTime)
                }
            }
            else -> {//观赛
                val info = params as ChampionshipsEvent.ChampionshipsWatch?
                if (info != null) {
                    // Repeated events for the table already being watched are ignored, so the game
                    // is not restarted, and neither is an event with input disabled.
                    if (info.isInputEnabled && !TextUtils.equals(fragment.watchingTableId, info.sud_table_id)) {
                        fragment.micImage?.visibility = View.GONE
                        fragment.speakContainerView?.visibility = View.GONE
                        fragment.newsImage?.visibility = View.VISIBLE
                        fragment.watchingTableId = info.sud_table_id
                        fragment.messageListView?.visibility = View.VISIBLE
                        fragment.exitSpectatorsView?.visibility = View.VISIBLE
                        fragment.scrollToBottom()
                        val userId = fragment.roomContext?.getUserId3()
                        if (userId != null) {
                            fragment.sudView?.releaseSudGame()
                            // Where the player path clears this flag, the spectator path sets it
                            // true before it starts the game for the watched table.
                            fragment.sudView?.selfReadySent = true
                            fragment.sudView?.initSudGame(userId.toLong(), fragment.watchingTableId)
                            fragment.sudView?.hideGameButtons()
                            // Example: endTime 9000, systemTime 1500, startTime 1000 and server
                            // time 100 give 9000 - 500 - 100 = 8400.
                            val subResult = info.systemTime - info.startTime
                            val okTime =
                                info.endTime - subResult - fragment.roomContext?.getServerTime()!!
                            fragment.showWaitTime(R.string.str_sud_game_countdown_the_game, okTime)
                        }
                    }
                } else {
                    // A null event leaves spectator mode. It clears the watched table, hides the
                    // spectator views, releases the game and closes the input dialog.
                    fragment.watchingTableId = ""
                    fragment.messageListView?.visibility = View.GONE
                    fragment.exitSpectatorsView?.visibility = View.GONE
                    fragment.sudView?.releaseSudGame()
                    fragment.inputMethodDialog?.dismiss()
                }
            }
        }
    }
}
