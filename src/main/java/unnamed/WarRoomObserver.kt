/*
 * Observes championship data for a war room fragment, with the index choosing among three kinds of
 * update. Index 0 handles the player's table info: it records the table id, shows the start
 * countdown and, on a "wait" winner, reloads the game as a player and asks for record audio
 * permission. Index 1 reads the table stored by index 0 out of a map and shows the remaining game
 * time. Any other index switches the screen into or out of spectator mode for a watched game. The
 * tableId, watchId and loaded game in the fragment's sudView are shared between these branches.
 */
package unnamed

import android.text.TextUtils
import android.view.View
import androidx.lifecycle.Observer
import com.R
import cybemex.project.chat.utils.BluetoothPermissionUtil
import cybemex.project.hig.championships.action.ChampionshipsEvent
import cybemex.project.hig.championships.action.TableInfoChampionshipsBean
import cybemex.project.hig.championships.fragment.WarRoomFragment

/**
 * Observes championship table and watch updates for a [WarRoomFragment];
 * [methodIndex] picks which update is handled.
 */
class WarRoomObserver(
    val fragment: WarRoomFragment,
    val methodIndex: Int
) : Observer<Any?> {
    override fun onChanged(value: Any?) {
        when (methodIndex) {
            0 -> {
                val bean = value as TableInfoChampionshipsBean?
                fragment.micImageView?.visibility = View.VISIBLE
                fragment.newsImageView?.visibility = View.GONE
                // Only statuses 0 and 1 are handled. The table id is stored for both, and the
                // index 1 branch later uses it as its map key.
                if (bean != null && (bean.status == 0 || bean.status == 1)) {
                    fragment.tableId = bean.table_id
                    if (bean.status == 0) {
                        val elapsed = bean.systemTime - bean.start_time
                        val readyTime = bean.ready_time
                        if (readyTime == 0L) {
                            bean.ready_time = readyTime - elapsed
                        }
                        // The start countdown is shown only for status 0.
                        fragment.showWaitTime(R.string.str_sud_game_countdown_the_begin_game, bean.ready_time)
                    }
                    // A "wait" winner loads the game as a player (selfReadySent false). The old game
                    // is released first so only one stays loaded.
                    if (TextUtils.equals(bean.winner, "wait")) {
                        val context = fragment.roomContext
                        if (context != null) {
                            val gameId = context.getSudGameId()
                            if (gameId != null) {
                                fragment.sudView?.releaseSudGame()
                                val sudView = fragment.sudView
                                sudView?.selfReadySent = false
                                sudView?.initSudGame(gameId.toLong(), bean.table_id)
                                fragment.sudView?.hideGameButtons()
                                fragment.speakStatusView!!.updateSpeakStatus(1)
                            }
                        }
                        // The Bluetooth permission check runs even when no context or game id is
                        // available.
                        BluetoothPermissionUtil.requestRecordAudioPermission(fragment.activity, CallbackDispatcher9(27, fragment, bean.table_id))
                    }
                }
            }
            1 -> {
                val map = value as Map<*, *>?
                var offset: Long? = null
                // The lookup key is the tableId stored by the index 0 branch. A null map, a
                // missing key or a status other than 1 leaves the display unchanged.
                val bean = if (map != null) map[fragment.tableId] as TableInfoChampionshipsBean? else null
                if (bean != null && bean.status == 1) {
                    val systemTime = bean.systemTime
                    val startTime = bean.start_time
                    // The subtraction reduces to end_time minus systemTime. For example, start
                    // 100, end 700 and system 400 give 700 - 100 - 300 = 300, and the context's
                    // elapsed time is then subtracted from that.
                    val remaining = bean.end_time - startTime - (systemTime - startTime)
                    val context = fragment.roomContext
                    if (context != null) {
                        offset = context.getElapsedTime()
                    }
                    fragment.showWaitTime(R.string.str_sud_game_countdown_the_game, remaining - offset!!)
                }
            }
            else -> {
                val watch = value as ChampionshipsEvent.ChampionshipsWatch?
                if (watch != null) {
                    fragment.micImageView?.visibility = View.GONE
                    fragment.newsImageView?.visibility = View.VISIBLE
                    // Entering spectator mode needs the watch to accept input and to carry an id
                    // different from the current watchId. A repeated update for the same watch
                    // therefore does not reload the game.
                    if (watch.isInputEnabled && !TextUtils.equals(fragment.watchId, watch.id)) {
                        fragment.watchId = watch.id
                        fragment.messageList?.visibility = View.VISIBLE
                        fragment.exitSpectatorsView?.visibility = View.VISIBLE
                        fragment.scrollToBottom()
                        val context = fragment.roomContext
                        if (context != null) {
                            val gameId = context.getSudGameId()
                            if (gameId != null) {
                                fragment.sudView?.releaseSudGame()
                                val sudView = fragment.sudView
                                // Watching loads the game with selfReadySent true, unlike the
                                // player load in branch 0.
                                sudView?.selfReadySent = true
                                sudView?.initSudGame(gameId.toLong(), watch.id)
                                fragment.sudView?.hideGameButtons()
                                val systemTime = watch.systemTime
                                val startTime = watch.startTime
                                // The remaining time is worked out the same way as in the index 1
                                // branch, from the watch's own times.
                                val remaining = watch.endTime - startTime - (systemTime - startTime)
                                val offset = fragment.roomContext?.getElapsedTime()
                                fragment.showWaitTime(R.string.str_sud_game_countdown_the_game, remaining - offset!!)
                            }
                        }
                    }
                } else {
                    // A null watch leaves spectator mode. The cleared watchId lets the next
                    // non-null watch with any other id set things up again, and the loaded game is
                    // released and the input dialog dismissed.
                    fragment.watchId = ""
                    fragment.messageList?.visibility = View.GONE
                    fragment.exitSpectatorsView?.visibility = View.GONE
                    fragment.sudView?.releaseSudGame()
                    fragment.inputMethodDialog?.dismiss()
                }
            }
        }
    }
}
