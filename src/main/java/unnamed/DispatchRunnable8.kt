/*
 * Runs one of many small actions, chosen by type, on a target object that the caller must supply
 * with the matching class. This lets one Runnable class be queued for many callers. run() casts
 * target to the class its branch expects, then calls into it or into a static helper with it. Most
 * branches are a single call, while type 21 scans the device's audio store, checks each file and
 * hands the finished list back through the activity. The pairing of type and target is the only
 * contract, and a mismatch throws ClassCastException.
 */
package unnamed

import android.content.ContentUris
import android.media.MediaMetadataRetriever
import android.media.MediaPlayer
import android.os.Build
import android.provider.MediaStore
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import com.R
import com.android.firefox.fragment.PersonalMatchDialogFragment
import com.garteria.FileToolKit
import com.garteria.PLog
import com.garteria.ToastToolKit
import com.garteria.view.ScreenUtils
import com.quavonor.MainActivity
import com.quavonor.MainActivityFloatWindowHelper
import com.reyun.solar.engine.core.LogReporter
import com.swmansion.gesturehandler.core.LongPressGestureHandler
import com.swmansion.gesturehandler.core.PanGestureHandler
import java.io.File
import java.io.FileInputStream
import java.io.IOException
import java.util.Locale
import okhttp3.Call
import cybemex.liteVideo.activity.LitePlayerActivity
import cybemex.project.MainApplication
import cybemex.project.common.effect.medal.MedalListInfoDialog
import cybemex.project.common.functionbox.action.MusicAction
import cybemex.project.common.model.ServerMessageEvent
import cybemex.project.common.tool.DialogManager
import cybemex.project.common.tool.LocalMusicScanner
import cybemex.project.common.union.UnifiedBridgeEvent
import cybemex.project.gdx.PetWebGLView
import cybemex.project.hig.sud.fragment.OnlineUsersFragment
import cybemex.project.lottery.LotteryActivity
import cybemex.project.minigame.MiniGameContext
import cybemex.project.minigame.model.MiniGamesListResult
import cybemex.project.music.activity.MusicLocalAddActivity
import cybemex.project.music.daoentity.MusicInfo
import cybemex.project.voice.api.VoiceSocketHelper
import cybemex.project.voice.lobby.component.LobbyRoomUIController
import cybemex.project.voice.lobby.data.LobbyDataStock
import cybemex.project.voice.manager.datamanager.VoiceRoomDataSourceManager
import cybemex.project.voice.packet.PacketView
import cybemex.project.voice.view.MultiFuncSlideView
import cybemex.relationship.IntimateRelEffectActivity
import cybemex.relationship.api.RelationshipApiManager

/**
 * target is a val, so each bare "target as X" statement below smart-casts target to X for the rest
 * of its branch. Any later use then needs no further cast.
 */
class DispatchRunnable8(val target: Any, val type: Int) : Runnable {

    override fun run() {
        // Types 1, 2, 3, 15, 16, 18, 22 and 27 have no branch of their own. They reach else
        // together with any other unlisted value.
        when (type) {
            0 -> {
                this.target as IntimateRelEffectActivity
                // Asks for the effect list of the activity's intimaciesId. The reply goes to a
                // RelEffectResultCallback built with the same activity and 0.
                RelationshipApiManager.fetchRelEffectList(
                    this.target.intimaciesId,
                    RelEffectResultCallback(this.target, 0)
                )
            }
            4 -> {
                this.target as LitePlayerActivity
                // When the player view is null, this branch does nothing.
                this.target.mYoutubePlayerView?.play()
            }
            5 -> {
                this.target as MiniGamesListResult
                LobbyDataStock.getInstance().refreshMiniGames(this.target)
            }
            6 -> {
                this.target as LobbyRoomUIController
                this.target.showDisconnectCover()
            }
            7 -> {
                this.target as DialogManager
                this.target.destroy()
            }
            8 -> {
                this.target as LogReporter
                // The reporter is passed to the static a rather than calling a method on the
                // instance.
                LogReporter.a(this.target)
            }
            // Passes false to the handler's a. Type 26 makes the same call on a PanGestureHandler.
            9 -> (this.target as LongPressGestureHandler).a(false)
            10 -> {
                this.target as LotteryActivity
                // The loading view is hidden even when webView is null. Only the script call is
                // then skipped.
                this.target.loading.visibility = View.GONE
                this.target.webView?.evaluateJavascript("javascript:wakeUpLuckyWheel()", null)
            }
            11 -> {
                this.target as UnifiedBridgeEvent
                MainActivity.handleUnifiedBridgeEvent(this.target)
            }
            12 -> {
                this.target as ServerMessageEvent
                MainActivity.handleServerMessage(this.target)
            }
            13 -> {
                this.target as MainActivityFloatWindowHelper
                this.target.onDestroyEvent()
            }
            14 -> {
                this.target as MedalListInfoDialog
                // A null recycler view gives a null layout manager, which fails the is-check, so
                // nothing scrolls.
                val layoutManager = this.target.medalRecyclerView?.getLayoutManager()
                if (layoutManager is LinearLayoutManager) {
                    (layoutManager as LinearLayoutManager).scrollToPositionWithOffset(this.target.selectedIndex, 0)
                }
            }
            17 -> {
                this.target as MiniGameContext
                MiniGameContext.dispatchForceIntoGame(this.target)
            }
            19 -> {
                this.target as MultiFuncSlideView
                this.target.setCurrentItem()
            }
            20 -> {
                this.target as MusicAction
                // Only the room master sends the "play_list" update with 1 and sees the success
                // toast. Everyone else sees the not-master toast, and nothing is sent.
                if (VoiceRoomDataSourceManager.getInstance().selfIsMaster()) {
                    VoiceSocketHelper.updateRightDetail("play_list", 1, null, null)
                    ToastToolKit.showRes(R.string.str_change_bgm_success)
                } else {
                    ToastToolKit.showRes(R.string.str_voice_whisper_mode_not_master)
                }
                // The tips dialog closes in both cases, if it exists.
                this.target.tipsDialog?.dismiss()
            }
            21 -> {
                this.target as MusicLocalAddActivity
                // startTime feeds the scan-time log at the end, measured in milliseconds.
                val startTime = System.currentTimeMillis()
                val list = ArrayList<MusicInfo>()
                // Sorting by title_key fixes the order of the result, because list keeps the
                // cursor's row order.
                val cursor = this.target.contentResolver
                    .query(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, null, null, null, "title_key")
                // A null cursor skips the scan, but the empty list is still handed back below.
                if (cursor != null) {
                    // The finally closes the cursor even when getColumnIndexOrThrow throws for a
                    // missing column.
                    try {
                    while (cursor.moveToNext()) {
                        val info = MusicInfo()
                        val displayName = cursor.getString(cursor.getColumnIndexOrThrow("_display_name"))
                        // The extension is the last three characters of the display name,
                        // lowercased, so "Song.MP3" gives "mp3". A null name gives "".
                        val extension = (displayName?.takeLast(3) ?: "")
                            .lowercase(Locale.getDefault())
                        info.filesize = cursor.getLong(cursor.getColumnIndexOrThrow("_size"))
                        // only mp3 files below 10 MB are taken
                        if (extension == "mp3" && info.filesize < 10485760L) {
                            val id = cursor.getLong(cursor.getColumnIndexOrThrow("_id"))
                            // The content uri is built from the row id so that newer systems can
                            // copy the file from it below.
                            info.uri = ContentUris.withAppendedId(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, id)
                            info.localPath = cursor.getString(cursor.getColumnIndexOrThrow("_data"))
                            LogHelper.logAppended(StringBuilder("path = "), info.localPath, "LocalMusicScanner")
                            // stream is declared outside the try so the finally can close whatever
                            // was opened. It stays null if the copy or the open failed.
                            var stream: FileInputStream? = null
                            // the first four bytes tell an ID3 tagged mp3 or an mp4 container apart from other files
                            val isAudioFile = try {
                                // From API 29, the header is read from a temporary copy of the
                                // content uri, named after localPath's base name plus .mp3. Older
                                // versions open localPath directly.
                                val file = if (Build.VERSION.SDK_INT >= 29)
                                    FileToolKit.copyUriToTempFile(
                                        MainApplication.instance, info.uri,
                                        FileToolKit.getFileNameWithoutExtension(info.localPath) + ".mp3"
                                    )
                                else
                                    File(info.localPath)
                                val header = ByteArray(4)
                                stream = FileInputStream(file)
                                stream.read(header)
                                // bytesToHex turns the four header bytes into the string compared
                                // below.
                                val type = LocalMusicScanner.bytesToHex(header)
                                PLog.logDebug("LocalMusicScanner", "type is $type")
                                // For either of these two values, the file is kept but flagged
                                // isNoMp3. Any other header is kept only when its hex starts with
                                // 494433.
                                if ("00000018" == type || "00000020" == type) {
                                    info.isNoMp3 = true
                                    true
                                } else {
                                    type.startsWith("494433")
                                }
                            } catch (e: Exception) {
                                e.printStackTrace()
                                false
                            } finally {
                                try {
                                    stream?.close()
                                } catch (e: IOException) {
                                    e.printStackTrace()
                                }
                            }
                            if (!isAudioFile) {
                                PLog.logDebug("LocalMusicScanner", displayName + " not a mp3/mp4 file")
                                // Moves on to the next row. The cursor is still closed by the
                                // outer finally.
                                continue
                            }
                            info.song_name = displayName
                            info.author_name = cursor.getString(cursor.getColumnIndexOrThrow("artist"))
                            // The provider's "<unknown>" artist is replaced by a fixed display
                            // string.
                            if ("<unknown>" == info.author_name) {
                                info.author_name = "\u672a\u77e5\u88fd\u4f5c\u4eba"
                            }
                            // The length is looked up in up to three steps: the provider's
                            // duration column, then the retriever, then a prepared MediaPlayer.
                            // Each later step runs only while the value is still 0.
                            info.timelength = cursor.getInt(cursor.getColumnIndexOrThrow("duration"))
                            if (info.timelength == 0) {
                                val retriever = MediaMetadataRetriever()
                                try {
                                    retriever.setDataSource(info.localPath)
                                    // A null metadata value makes parseInt throw. The exception is
                                    // caught and leaves timelength at 0 for the next step.
                                    info.timelength = Integer.parseInt(retriever.extractMetadata(9))
                                } catch (e: Exception) {
                                    e.printStackTrace()
                                } finally {
                                    try {
                                        retriever.release()
                                    } catch (e: IOException) {
                                        e.printStackTrace()
                                    }
                                }
                            }
                            if (info.timelength == 0) {
                                val player = MediaPlayer()
                                try {
                                    player.setDataSource(info.localPath)
                                    // prepare() is synchronous, so duration can be read right
                                    // after it. The player is released in every case.
                                    player.prepare()
                                    info.timelength = player.duration
                                } catch (e: Exception) {
                                    e.printStackTrace()
                                } finally {
                                    player.release()
                                }
                            }
                            // Rows whose length was found are kept. Those still at 0 fall through
                            // to the error log and are dropped.
                            if (info.timelength != 0) {
                                list.add(info)
                                continue
                            }
                            PLog.logError("LocalMusicScanner", "Wrong mp3:" + info.song_name)
                        }
                    }
                    } finally {
                        cursor.close()
                    }
                }
                PLog.logInfo("LocalMusicScanner", "Scan time:" + (System.currentTimeMillis() - startTime))
                // The finished list, possibly empty, goes with type 3 and the activity into a
                // DispatchRunnable20, which is posted through runOnUiThreadSafely.
                this.target.runOnUiThreadSafely(DispatchRunnable20(3, this.target, list))
            }
            // Cancels the OkHttp call given as target.
            23 -> (this.target as Call).cancel()
            24 -> {
                this.target as OnlineUsersFragment
                this.target.dismiss()
            }
            25 -> {
                this.target as PacketView
                this.target.showNextPacket()
            }
            26 -> (this.target as PanGestureHandler).a(false)
            28 -> {
                this.target as PersonalMatchDialogFragment
                // Each non-null label gets the same value, ScreenUtils.dpToPx(-3.0f), recomputed
                // for every call. Null labels are skipped.
                this.target.personalMatchText?.setDegrees(ScreenUtils.dpToPx(-3.0f))
                this.target.createRoomLabel?.setDegrees(ScreenUtils.dpToPx(-3.0f))
                this.target.primaryFieldText?.setDegrees(ScreenUtils.dpToPx(-3.0f))
                this.target.primaryAdmissionFeeText?.setDegrees(ScreenUtils.dpToPx(-3.0f))
                this.target.advancedFieldText?.setDegrees(ScreenUtils.dpToPx(-3.0f))
                this.target.advancedAdmissionFeeText?.setDegrees(ScreenUtils.dpToPx(-3.0f))
            }
            else -> {
                // Every type without its own branch lands here, so its target must be a
                // PetWebGLView.
                this.target as PetWebGLView
                PetWebGLView.hideThankWord(this.target)
            }
        }
    }

}
