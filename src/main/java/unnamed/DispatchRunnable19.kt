/*
 * Bundles many unrelated posted actions into one Runnable: the constructor stores an integer kind
 * plus two untyped slots, and run picks a branch by kind, casts target and argument to the types
 * that branch expects, and either forwards them to a static helper or does the work inline. A
 * wrong pairing of kind with target or argument types fails only when run executes, as a
 * ClassCastException, because even nullable casts throw on a non-null value of the wrong type.
 * Kinds 6 and 7 have no branch, so they and any other unlisted value fall into the else branch,
 * which treats the pair as a music-list-add screen and a list dialog.
 */
package unnamed

import android.text.TextUtils
import com.R
import com.garteria.PLog
import com.garteria.ToastToolKit
import com.garteria.arch.ApiObservableData
import com.nornedex.GlobalUserState
import com.nornedex.MicBox
import com.quavonor.MainActivity
import com.quavonor.MainActivityMiniGameHelper
import java.io.File
import java.util.ArrayList
import cybemex.minigame.reactnative.bridge.MiniGameDownloadView
import cybemex.project.MainApplication
import cybemex.project.common.db.MusicDataEntityDaoHelper
import cybemex.project.common.effect.medal.MedalActivity
import cybemex.project.common.engine.gme.IMusicPlayer
import cybemex.project.common.event.ServerEvent
import cybemex.project.common.event.SocketEvent
import cybemex.project.common.model.ServerMessageEvent
import cybemex.project.common.model.ServerResponseEvent
import cybemex.project.common.model.minigame.MiniGameItem
import cybemex.project.common.union.UnifiedBridgeHelper
import cybemex.project.common.utils.MessageUtils
import cybemex.project.common.view.MicDecorView
import cybemex.project.minigame.MiniGameActivity
import cybemex.project.minigame.MiniGameContext
import cybemex.project.minigame.MiniGamesListViewGroup
import cybemex.project.minigame.dialog.MiniGameConsoleFinishDialog
import cybemex.project.minigame.dialog.MiniGameFinishDialog
import cybemex.project.minigame.event.MiniGameReMatchEvent
import cybemex.project.minigame.manager.MiniGameDownloadManager
import cybemex.project.minigame.model.GlobalSocketJoinRoom
import cybemex.project.minigame.model.MiniGameLaunch
import cybemex.project.minigame.model.MiniGameNotify
import cybemex.project.minigame.model.MiniGameReplay
import cybemex.project.minigame.model.MiniGamesListResult
import cybemex.project.minigame.view.MiniGameView
import cybemex.project.music.activity.MusicActivity
import cybemex.project.music.activity.MusicListAddActivity
import cybemex.project.music.daoentity.MusicInfo
import cybemex.project.music.dialog.MusicBottomDialog
import cybemex.project.music.dialog.MusicListDialog
import cybemex.project.music.musiccompany.concrete.MusicState
import cybemex.project.music.repository.SongRepository
import cybemex.project.music.viewmodel.MusicViewModel
import cybemex.project.voice.event.VoiceEvent
import org.json.JSONObject

// Runs one of several posted actions, chosen by kind, on target with argument.
class DispatchRunnable19(
    @JvmField val kind: Int,
    @JvmField val target: Any?,
    @JvmField val argument: Any?) : Runnable {

    /**
     * The suppression covers the cast of argument to ArrayList<MusicInfo> in kind 27, whose
     * element type cannot be checked at run time because of erasure.
     */
    @Suppress("UNCHECKED_CAST")
    override fun run() {
        when (kind) {
            0 -> {
                MainActivity.onRoomEnter(target as MainActivity?, argument as VoiceEvent.RoomEnterEvent?)
            }
            1 -> {
                MainActivity.onServerMessage(target as MainActivity?, argument as ServerMessageEvent?)
            }
            2 -> {
                MainActivityMiniGameHelper.callHandleJoinRoomEvent(target as MainActivityMiniGameHelper?, argument as GlobalSocketJoinRoom?)
            }
            3 -> {
                MainActivityMiniGameHelper.callThrowReMatchEvent(target as MainActivityMiniGameHelper?, argument as MiniGameReMatchEvent?)
            }
            4 -> {
                val application = target as MainApplication
                val suffix = argument as String?
                try {
                    // Builds the path as the parent of filesDir, then app_webview_ plus suffix,
                    // then webview_data.lock; a null suffix is concatenated as the text null.
                    val parentFile = application.filesDir.parentFile
                    if (parentFile != null) {
                        val file = File(parentFile, "app_webview_" + suffix + File.separator + "webview_data.lock")
                        // Delete runs only when the file exists, and the log line only when delete
                        // reports success, so a missing lock is skipped silently.
                        if (file.exists() && file.delete()) {
                            PLog.info("MainApplication", "cleanWebViewStaleLock removed: " + file.path)
                        }
                    }
                } catch (e: Throwable) {
                    // Any Throwable, including security or IO errors, is logged and swallowed so
                    // the posting thread is not interrupted.
                    LogHelper.logFailure("cleanWebViewStaleLock failed: ", "MainApplication", e)
                }
            }
            5 -> {
                // Here target holds the outcome and argument the screen: a null error means
                // success, so the toast shows, user info is pushed to the React Native side and
                // the screen closes; otherwise only the error message is shown and the screen
                // stays open.
                val error = target as Exception?
                val activity = argument as MedalActivity
                if (error == null) {
                    ToastToolKit.showRes(R.string.str_medal_success)
                    UnifiedBridgeHelper.sendUpdateUserInfoToRn()
                    activity.finish()
                } else {
                    ToastToolKit.showSafe(error.message)
                }
            }
            8 -> {
                MicDecorView.runLoadMic(target as MicDecorView?, argument as MicBox?)
            }
            9 -> {
                // Kinds 9, 10 and 11 follow one pattern: the event goes to the game context with
                // two callbacks built from the same activity and event, told apart only by the
                // final 0 or 1.
                val activity = target as MiniGameActivity
                val event = argument as SocketEvent.SocketSendGiftEvent?
                activity.gameContext.SendGiftMessageEvent(event, MiniGameGiftResultCallback(activity, event, 0), MiniGameGiftResultCallback(activity, event, 1))
            }
            10 -> {
                val activity = target as MiniGameActivity
                val event = argument as SocketEvent.SocketSendCardEvent?
                activity.gameContext.SendCardMessageEvent(event, SocketCardResultCallback(activity, event, 0), SocketCardResultCallback(activity, event, 1))
            }
            11 -> {
                val activity = target as MiniGameActivity
                val event = argument as SocketEvent.SocketSendSouvenirEvent?
                activity.gameContext.SendSouvenirMessageEvent(event, SouvenirSocketCallback(activity, event, 0), SouvenirSocketCallback(activity, event, 1))
            }
            12 -> {
                val activity = target as MiniGameActivity
                val event = argument as SocketEvent.SocketConnectStateEvent
                val action = event.action
                // Action 1 sends server_disconnect to the game's JS side and action 2 sends
                // server_connect; any other action, or a null gameView, does nothing.
                if (action != 1) {
                    if (action == 2) {
                        activity.gameView?.postJSDirectlyCommend("server_connect", "{}")
                    }
                } else {
                    activity.gameView?.postJSDirectlyCommend("server_disconnect", "{}")
                }
            }
            // setRangeText receives the dialog itself through run's receiver, and the argument as
            // an Int that may be null.
            13 -> {
                (target as MiniGameConsoleFinishDialog).run { setRangeText(this, argument as Int?) }
            }
            // A null context skips the call entirely through the safe call.
            14 -> {
                (target as MiniGameContext?)?.handleServerMessageSafely(argument as ServerMessageEvent?)
            }
            15 -> {
                MiniGameContext.dispatchSwitchLaunch(target as MiniGameContext?, argument as MiniGameLaunch?)
            }
            16 -> {
                MiniGameContext.onServerResponseMessage(target as MiniGameContext?, argument as ServerResponseEvent?)
            }
            17 -> {
                // These casts are non-null, so a null target or argument throws; kind 17 also
                // unboxes argument to a Float.
                MiniGameDownloadManager.MiniGameDownloadTask.notifyDownloadProgress(target as MiniGameDownloadManager.MiniGameDownloadTask, argument as Float)
            }
            18 -> {
                MiniGameDownloadManager.MiniGameDownloadTask.notifyDownloadError(target as MiniGameDownloadManager.MiniGameDownloadTask, argument as Exception)
            }
            19 -> {
                val view = target as MiniGameDownloadView
                val json = argument as JSONObject?
                view.gameInfo = json
                if (json != null) {
                    view.gameId = json.optString("type")
                    view.downloadUrl = json.optString("download")
                }
                // The click listener is set on every call, before and regardless of the download
                // check, using dispatcher kind 21.
                view.setOnClickListener(ViewClickDispatcher(view, 21))
                if (!TextUtils.isEmpty(view.gameId)) {
                    if (MiniGameDownloadManager.isDownloading(view.gameId)) {
                        val gameType = view.gameId
                        val record = MiniGameDownloadManager.downloadRecords[gameType] as MiniGameDownloadManager.MiniGameDownloadRecord?
                        val progress = record?.getDownloadProgress() ?: -1
                        if (progress >= 0) {
                            view.transparent = false
                            view.setProgress(progress)
                            MiniGameDownloadManager.addObserver(view)
                        }
                    }
                }
            }
            // Here argument is the dialog and target the data, the reverse of most branches; a
            // null dialog skips the update.
            20 -> {
                (argument as MiniGameFinishDialog?)?.updateNotify(target as MiniGameNotify)
            }
            21 -> {
                (argument as MiniGameFinishDialog?)?.updateState(target as MiniGameReplay)
            }
            22 -> {
                MiniGameView.runHandleAudioAction(target as MiniGameView?, argument as ServerEvent.AudioServerEvent?)
            }
            23 -> {
                val group = target as MiniGamesListViewGroup
                val data = argument as ApiObservableData<*>
                val error = data.error
                // An error short-circuits to a toast and leaves allGames and singleGames
                // unchanged.
                if (error != null) {
                    ToastToolKit.showSafe(error.message)
                } else {
                    val result = data.result as MiniGamesListResult
                    val games: ArrayList<MiniGameItem>? = result.games
                    // Both lists are stored before the emptiness check, so an empty or null games
                    // list still replaces the previous lists even though only the no-games toast
                    // follows.
                    group.allGames = games
                    group.singleGames = result.sud_games
                    if (games != null && games.size != 0) {
                        // Download state is refreshed before buildPages, and the load-over
                        // callback runs last; an exception thrown by that callback is printed and
                        // swallowed.
                        MiniGameDownloadManager.updateDownloadState(group.allGames as List<MiniGameItem>?)
                        group.buildPages()
                        try {
                            group.loadOverCallback?.onLoadOver(group.allGames, group.singleGames)
                        } catch (e: Exception) {
                            e.printStackTrace()
                        }
                    } else {
                        ToastToolKit.showSafe(MessageUtils.getString(R.string.mini_game_no_games))
                    }
                }
            }
            24 -> {
                val activity = target as MusicActivity
                val dialog = argument as MusicListDialog
                val model: MusicViewModel = activity.viewModel
                val listName: String = dialog.listName
                // The observer uses the activity as lifecycle owner and code 4; the dialog is
                // dismissed at once without waiting for the create result.
                model.createMusicList(listName).observe(activity, MusicResultObserver(4))
                dialog.dismiss()
            }
            25 -> {
                val dialog = target as MusicBottomDialog
                val player = argument as IMusicPlayer
                // While the user is seeking, the periodic update is skipped so it does not
                // overwrite the dragged position; otherwise the position goes to the bar,
                // truncated to Int, and to the formatted time label.
                if (!dialog.isSeek) {
                    val currentPosition = player.currentPosition
                    PLog.d(dialog.TAG, "looping, current progress = $currentPosition")
                    dialog.seekProgress.progress = currentPosition.toInt()
                    dialog.tvCurrent.text = dialog.getFormatTime(currentPosition)
                } else {
                    PLog.d(dialog.TAG, "looping, but is seeking, so ignore")
                }
            }
            // A null helper skips the query through the safe call.
            26 -> {
                (target as MusicDataEntityDaoHelper?)?.queryForAll(argument as MusicDataEntityDaoHelper.QueryForAllCallback?)
            }
            27 -> {
                MusicDataEntityDaoHelper.deliverQueryResult(target as MusicDataEntityDaoHelper.QueryForAllCallback?, argument as ArrayList<MusicInfo>?)
            }
            28 -> {
                val repository = target as SongRepository
                val info = argument as MusicInfo
                // countSongs gets the not-downloaded state, 0, the current user and the music id,
                // and its result only goes into the log line; with a null songDao the log shows
                // null.
                val userId = GlobalUserState.getGlobalState().userId
                val musicId: String = info.music_id
                val state = MusicState.getStateDownNon() // the file was just deleted
                val songDao = repository.songDao
                PLog.info("app_log",
                        "updateSongStateByMusicId "
                        + songDao?.countSongs(state, 0, userId, musicId).toString() + " ...........")
            }
            else -> {
                // Fallback for kinds 6, 7 and any unlisted kind; it repeats kind 24 for the add
                // screen with observer code 6.
                val activity = target as MusicListAddActivity
                val dialog = argument as MusicListDialog
                val model: MusicViewModel = activity.viewModel
                val listName: String = dialog.listName
                model.createMusicList(listName).observe(activity, MusicResultObserver(6))
                dialog.dismiss()
            }
        }
    }
}
