/*
 * Builds small JSON payloads for karaoke and chorus room actions and sends each one through
 * nativeRequestMessage to the application's room socket engine. Each public send method maps to
 * one fixed request type string. Song requests prefer music_id and fall back to id when it is
 * empty. Almost every request passes no callbacks. abandon_sing and start_sing are the exceptions:
 * each passes a ParcelableDispatcher as the last argument. The object keeps no state except its
 * log tag.
 */
package cybemex.project.music.musiccompany.api

import android.text.TextUtils

import com.garteria.PLog
import com.garteria.ToastToolKit

import cybemex.project.MainApplication
import cybemex.project.common.engine.task.SocketCallBack
import cybemex.project.common.utils.ReportUtils
import cybemex.project.music.daoentity.MusicDataEntity
import cybemex.project.music.musiccompany.model.MusicOrderSong

import org.json.JSONArray
import org.json.JSONObject

import unnamed.ParcelableDispatcher

object MusicSocketHelper {

    /**
     * Books a large chorus for the song, tagged with the participant type and, optionally, a list
     * of allowed ids.
     */
    fun sendBookLargeChorus(song: MusicDataEntity, userType: String, allowIds: JSONArray?) {
        PLog.d(TAG, "book_large_chorus...")
        val obj = JSONObject().apply {
            // TextUtils.isEmpty is true for both null and zero-length text, so either case sends
            // song.id under the same music_id key.
            if (!TextUtils.isEmpty(song.music_id)) {
                put("music_id", song.music_id)
            } else {
                put("music_id", song.id)
            }
            put("large_chorus_type", userType)
            // When allowIds is null, the key is left out of the payload rather than sent with a
            // null value.
            if (allowIds != null) {
                put("large_chorus_allow_ids", allowIds)
            }
        }
        nativeRequestMessage("book_large_chorus", obj)
    }

    fun sendLeaveLargeChorus(id: String) {
        PLog.d(TAG, "sendLeaveLargeChorus...")
        val obj = JSONObject().apply {
            put("id", id)
        }
        nativeRequestMessage("leave_large_chorus", obj)
    }

    fun sendJoinLargeChorus(id: String) {
        PLog.d(TAG, "sendJoinLargeChorus...")
        val jsonObject = JSONObject().apply {
            put("id", id)
        }
        nativeRequestMessage("join_large_chorus", jsonObject)
    }

    /**
     * Answers a chorus invitation from targetUserId with the same id payload either way; only the
     * agree path reports a statistic, and it does so before sending.
     */
    fun sendChorusSong(targetUserId: String, agree: Boolean) {
        val obj = JSONObject().apply {
            put("id", targetUserId)
        }
        if (agree) {
            //统计
            ReportUtils.enterKTV("ktv_agree_invitation", null)
            nativeRequestMessage("agree_chorus", obj)
        } else {
            nativeRequestMessage("reject_chorus", obj)
        }
    }

    /**
     * This overload invites targetUserId to sing together (invite_chorus). The single-argument
     * overload below books the song for the caller alone (book_song).
     */
    fun sendOrderSong(song: MusicOrderSong, targetUserId: String) {
        val obj = JSONObject().apply {
            if (!TextUtils.isEmpty(song.music_id)) {
                put("music_id", song.music_id)
            } else {
                put("music_id", song.id)
            }
            put("target_user_id", targetUserId)
        }
        nativeRequestMessage("invite_chorus", obj)
    }

    fun sendOrderSong(song: MusicOrderSong) {
        val obj = JSONObject().apply {
            if (!TextUtils.isEmpty(song.music_id)) {
                put("music_id", song.music_id)
            } else {
                put("music_id", song.id)
            }
        }
        nativeRequestMessage("book_song", obj)
    }

    fun sendAuthorizeSing(id: String) {
        val obj = JSONObject()
        obj.put("user_id", id)
        nativeRequestMessage("authorize_sing", obj)
    }

    fun sendAutoSing(enable: Boolean) {
        val obj = JSONObject()
        obj.put("enable", enable)
        nativeRequestMessage("enable_auto_sing", obj)
    }

    fun sendAbandonSing() {
        // An empty payload is sent with a null first callback and a ParcelableDispatcher as the
        // second callback, passed as executeOnGl.
        nativeRequestMessage("abandon_sing", JSONObject(), null, ParcelableDispatcher(23))
    }

    fun sendStartSing() {
        nativeRequestMessage("start_sing", JSONObject(), null, ParcelableDispatcher(24))
    }

    /**
     * Sends pop_song with both the music id and the user id, so the server can tell which user's
     * entry is meant.
     */
    fun peakSong(musicID: String, userId: String) {
        val obj = JSONObject().apply {
            put("music_id", musicID)
            put("user_id", userId)
        }
        nativeRequestMessage("pop_song", obj)
    }

    fun removeSongFromMenu(musicID: String, userID: String) {
        val obj = JSONObject().apply {
            put("music_id", musicID)
            put("user_id", userID)
        }
        nativeRequestMessage("remove_song", obj)
    }

    fun sendStopSing() {
        PLog.d(TAG, "sendStopSing...")
        nativeRequestMessage("stop_sing", JSONObject())
    }

    fun sendChorusDownloadFailed() {
        PLog.d(TAG, "sendStopSing...")
        nativeRequestMessage("chorus_download_failed", JSONObject())
    }

    private const val TAG = "MusicSocketHelper"

    /**
     * JvmStatic lets Java callers use MusicSocketHelper.showStartSingToast directly; the message
     * is shown through ToastToolKit.showSafe.
     */
    @JvmStatic
    fun showStartSingToast(code: Int, message: String?) {
        ToastToolKit.showSafe(message)
    }

    @JvmStatic
    fun showAbandonSingToast(code: Int, message: String?) {
        ToastToolKit.showSafe(message)
    }

    /**
     * Shortcut for requests that need neither callback.
     */
    fun nativeRequestMessage(type: String, obj: JSONObject) {
        nativeRequestMessage(type, obj, null, null)
    }

    /**
     * The single exit point for all requests; type, payload and both callbacks go unchanged to
     * sendRequest on the room socket engine from MainApplication.instance.
     */
    fun nativeRequestMessage(type: String, obj: JSONObject?, execute: SocketCallBack?, executeOnGl: SocketCallBack?) {
        MainApplication.instance.getRoomSocketEngine().sendRequest(type, obj, execute, executeOnGl)
    }
}
