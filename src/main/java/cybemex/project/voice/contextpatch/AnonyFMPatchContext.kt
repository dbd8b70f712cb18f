/*
 * Keeps the now-playing song state of a voice room and connects room socket messages to one local
 * music player. Restore, start and stop messages from the socket handler base update the song
 * fields. inflateRtcEngine or inflateGmeEngine creates or rewires a single MusicPlayManager bound
 * to one engine, and pause, resume, record and stop calls delegate to it. Outgoing start_song and
 * stop_song requests go through request to the application's room socket engine. A SafeHandler
 * runs posted work and is cleared on release.
 */
package cybemex.project.voice.contextpatch

import android.os.Handler
import android.text.TextUtils

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData

import com.R
import com.garteria.PLog
import com.garteria.RxToolKit
import com.garteria.ThreadToolKit
import com.garteria.transport.TransportHelper

import cybemex.project.MainApplication
import cybemex.project.common.engine.context.IMusicPlayContext
import cybemex.project.common.engine.context.ISocketHelper
import cybemex.project.common.engine.gme.GmeEngineManager
import cybemex.project.common.engine.gme.IMusicPlayer
import cybemex.project.common.engine.gme.MusicPlayManager
import cybemex.project.common.engine.ktvapi.RtcEngineManager
import cybemex.project.common.engine.task.SocketCallBack
import cybemex.project.common.model.RestoreResult
import cybemex.project.common.model.action.ServerActionStartSong
import cybemex.project.common.model.action.ServerActionStopSong
import cybemex.project.common.tool.GsonParser
import cybemex.project.common.tool.GsonTurnToolKit
import cybemex.project.common.utils.MessageUtils
import cybemex.project.common.utils.SafeHandler
import cybemex.project.music.MusicStock
import cybemex.project.music.daoentity.MusicInfo
import cybemex.project.music.dialog.SelectPlayerDialogFragment
import cybemex.project.voice.handler.AbstractSocketMessageHandler
import cybemex.project.voice.handler.VoiceMessageBean
import cybemex.project.voice.manager.datamanager.VoiceRoomDataSourceManager
import cybemex.project.voice.model.VoiceToOnlineBridgeBean

import org.json.JSONObject

import unnamed.CommonHelper
import unnamed.InitTask

/**
 * Acts at once as a socket message handler, the music play context handed to the player (through
 * patchContext) and a socket request helper for it.
 */
class AnonyFMPatchContext : AbstractSocketMessageHandler(), IMusicPlayContext, ISocketHelper {

    private var rtcEngineManager: RtcEngineManager? = null

    private var gmeEngineManager: GmeEngineManager? = null

    private var musicPlayer: MusicPlayManager? = null

    private var music: MusicInfo? = null

    /**
     * Set by init, handleStartSong and handleStopSong; it reflects the room's song state, not
     * whether the local player is actually playing.
     */
    internal var isPlayingMusic = false

    private var mSafeHandler: SafeHandler = SafeHandler()

    private var songType: Int = 0

    /**
     * Backs both getSongInfoVisiable and the LiveData returned by isSongInfoVisible, so observers
     * see every display change made by init or handleStartSong.
     */
    private var songInfoVisible: MutableLiveData<Boolean> = MutableLiveData()

    internal var songName: String = ""

    internal var songAuthor: String = ""

    internal var songImg: String = ""

    private var musicId: String = ""

    private var songId: String = ""

    private var wheatMusicId: String = ""

    private var musicHash: String = ""

    /**
     * Only handleStartSong sets this; init and handleStopSong leave the previous URL in place.
     */
    private var playUrl: String = ""

    init {
        ThreadToolKit.runOnWorker(InitTask(12))
    }

    override fun getCurrentMusic(): MusicInfo? {
        return music
    }

    /**
     * A null song clears name, author, image and music id, but leaves type, song id, wheat id,
     * hash, play URL and visibility as they were.
     */
    override fun init(song: ServerActionStartSong?) {
        if (song == null) {
            isPlayingMusic = false
            songName = ""
            songAuthor = ""
            songImg = ""
            musicId = ""
        }
        if (song != null) {
            // Playing is derived from music_id alone: a song with a name but an empty music_id
            // counts as not playing.
            isPlayingMusic = !TextUtils.isEmpty(song.music_id)
            songName = if (!TextUtils.isEmpty(song.name)) song.name!! else ""
            songAuthor = song.author
            // MutableLiveData.setValue must run on the main thread, so callers of init, including
            // handleRestoreRoom, need to be on it.
            songInfoVisible.value = song.display
            songImg = song.img
            musicId = song.music_id
            songType = song.song_type
            songId = song.song_id
            wheatMusicId = song.wheat_music_id
            musicHash = song.hash
        }
        // If the room says a song is playing and this client may play, but the local music list is
        // empty, the server is asked to stop the song with loop false.
        if (isPlayingMusic && canPlaySong()) {
            if (MusicStock.musicList.isEmpty()) {
                sendStopSong(false)
            }
        }
    }

    /**
     * Only the GME reference is dropped; the RTC manager and musicPlayer stay, so a later inflate
     * call reuses the same player.
     */
    override fun release() {
        mSafeHandler.removeCallbacksAndMessages(null)
        gmeEngineManager = null
        MusicStock.destroy()
    }

    override fun recover() {
        val canPlaySong = canPlaySong()
        PLog.d("AnonyFMPatchContext", "recover: isPlayingMusic=$isPlayingMusic, canPlaySong=$canPlaySong")
        // Both conditions are needed: the room must report a song and this client must be allowed
        // to play before the player replays its record.
        if (isPlayingMusic && canPlaySong) {
            musicPlayer?.recover2()
        }
    }

    override fun handleRestoreRoom(messageBean: VoiceMessageBean) {
        // Gson returns null for an empty payload, and the elvis return then skips the restore.
        val restoreResult = GsonParser.getGson().fromJson(messageBean.payload.toString(), RestoreResult::class.java)
                ?: return
        init(restoreResult.room_info.song)
    }

    override fun handleStartSong(messageBean: VoiceMessageBean) {
        val start = cybemex.project.common.model.action.ServerActionStartSong::class.java
        val startAction: ServerActionStartSong = GsonTurnToolKit.fromJsonOrFastjson(start, messageBean.payload.toString()) as ServerActionStartSong
        // Visibility is applied even when the name is empty, so the server can hide or show song
        // info while stopping playback state.
        songInfoVisible.value = startAction.display
        // An empty name is treated as no song: only the playing flag is cleared, and the other
        // fields keep their previous values.
        if (!TextUtils.isEmpty(startAction.name)) {
            songName = startAction.name
            songAuthor = startAction.author
            isPlayingMusic = true
            songImg = startAction.img
            musicId = startAction.music_id
            songType = startAction.song_type
            songId = startAction.song_id
            wheatMusicId = startAction.wheat_music_id
            musicHash = startAction.hash
            playUrl = startAction.play_url
        } else {
            isPlayingMusic = false
        }
    }


    override fun handleStopSong(messageBean: VoiceMessageBean) {
        isPlayingMusic = false
        songName = ""
        songAuthor = ""
        songImg = ""
        musicId = ""
        val isClient = messageBean.isClient
        // Parse failures are caught and printed so the stop handling below still runs.
        try {
            val stopAction = GsonTurnToolKit.fromJsonOrFastjson(ServerActionStopSong::class.java, messageBean.payload.toString()) as ServerActionStopSong
            TextUtils.equals(music?.id, stopAction.music_id)
        } catch (e: Exception) {
            e.printStackTrace()
        }
        // Messages marked as client-side only clear the song fields; the local player is stopped
        // only for server messages while it is playing.
        if (isClient) {
            return
        }
        val musicPlayer = musicPlayer ?: return
        if (!musicPlayer.playing) {
            return
        }
        stopByServer(musicPlayer)
    }

    /**
     * The player's stop(false) without its stop_song request: the server already stopped the song.
     */
    private fun stopByServer(player: MusicPlayManager) {
        player.playing = false
        player.paused = false
        player.needNext = false
        try {
            // Only one engine is set on the player at a time, because each inflate call nulls the
            // other, so the elvis falls through to RTC only when no GME engine is set.
            player.gmeEngineManager?.stop() ?: player.rtcEngineManager?.stopMusic()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    override fun canAuthorityTransferred(): Boolean {
        return VoiceRoomDataSourceManager.getInstance().selfIsMaster()
    }

    override fun getTips(): String? {
        return MessageUtils.getString(R.string.str_silence_press_speak)
    }

    /**
     * An existing player is switched to RTC with its GME engine cleared; otherwise a new player is
     * built idle, with needNext true and no saved record.
     */
    fun inflateRtcEngine(rtcEngineManager: RtcEngineManager?) {
        this.rtcEngineManager = rtcEngineManager
        musicPlayer?.let {
            it.rtcEngineManager = rtcEngineManager
            it.gmeEngineManager = null
        } ?: let {
            musicPlayer = MusicPlayManager().apply {
                playing = false
                paused = false
                needNext = true
                recordPosition = 0L
                recordMusic = null
                hasRecord = false
                patchContext = this@AnonyFMPatchContext
                this.rtcEngineManager = rtcEngineManager
            }
        }
    }

    /**
     * Mirrors inflateRtcEngine for GME, clearing the player's RTC engine so stopByServer picks
     * GME.
     */
    fun inflateGmeEngine(gmeEngineManager: GmeEngineManager?) {
        this.gmeEngineManager = gmeEngineManager
        musicPlayer?.let {
            it.gmeEngineManager = gmeEngineManager
            it.rtcEngineManager = null
        } ?: let {
            musicPlayer = MusicPlayManager().apply {
                playing = false
                paused = false
                needNext = true
                recordPosition = 0L
                recordMusic = null
                hasRecord = false
                patchContext = this@AnonyFMPatchContext
                this.gmeEngineManager = gmeEngineManager
            }
        }
    }

    override fun interrupt() {
        // With needNext false the player is told not to advance to a next song.
        musicPlayer?.needNext = false
    }

    /**
     * Null optional arguments are sent as defaults; for example songType null and hash null
     * produce "song_type": 0 and "hash": "".
     */
    override fun sendStartSong(songName: String, musicID: String, display: Boolean, author: String, img: String, songType: Int?, songId: String?, wheatMusicId: String?, hash: String?, play_url: String?) {
        var jsonObject = CommonHelper.createEmptyJson(author, "author", img, "img")
        jsonObject.put("name", songName)
        jsonObject.put("music_id", musicID)
        jsonObject.put("display", display)
        // These puts overwrite whatever author and img keys createEmptyJson produced.
        jsonObject.put("author", author)
        jsonObject.put("img", img)
        jsonObject.put("song_type", songType ?: 0)
        jsonObject.put("song_id", songId ?: "")
        jsonObject.put("wheat_music_id", wheatMusicId ?: "")
        jsonObject.put("hash", hash ?: "")
        jsonObject.put("play_url", play_url ?: "")
        // Null callbacks mean the server's reply and errors are not handled here.
        request("start_song", jsonObject, null, null)

    }

    override fun sendStopSong(loop: Boolean?) {
        val jsonObject = JSONObject()
        // With no current music the request body stays empty; org.json's put with a null loop
        // removes that key instead of storing null.
        music?.let {
            jsonObject.put("music_id", it.id)
            jsonObject.put("loop", loop)
        }
        request("stop_song", jsonObject, null, null)
    }

    override fun refreshMusic(music: MusicInfo?) {
        this.music = music
    }

    override fun getSongName(): String {
        return songName
    }

    override fun getSongAuthor(): String {
        return songAuthor
    }

    override fun isPlayingMusic(): Boolean {
        return isPlayingMusic
    }

    override fun showSelectPlayerDialogFragment() {
        // The dialog opens only if no VoiceOnlineUsersFragment transportable is pending, and
        // receives its data under the SelectPlayerDialogFragment key.
        if (!TransportHelper.hasTransportable("VoiceOnlineUsersFragment")) {
            val data = VoiceToOnlineBridgeBean()
            data.roomTitle = MessageUtils.getString(R.string.str_select_transfer_permissions)
            data.isRelationship = true
            // The candidate list is copied from the current on-seat users at the time the dialog
            // opens.
            data.onLineUsers.addAll(VoiceRoomDataSourceManager.getInstance().getOnSeatUsers())
            val musicPlayer = musicPlayer
            TransportHelper.putTransportable("SelectPlayerDialogFragment", data)
            val dialogFragment = SelectPlayerDialogFragment(R.style.ActionSheetDialogStyle, musicPlayer)
            // With no fragment manager the dialog is built but not shown.
            if (VoiceRoomDataSourceManager.getInstance().supportFragmentManager != null) {
                dialogFragment.showSafe(VoiceRoomDataSourceManager.getInstance().supportFragmentManager, "select_player_dailog_fragment")
            }
        }
    }

    override fun getMusicPlayer(): IMusicPlayer? {
        return musicPlayer
    }

    override fun canPlaySong(): Boolean {
        return VoiceRoomDataSourceManager.getInstance().getUpdatePlManagerBoolean()
    }

    fun post(runnable: Runnable) {
        // A zero delay still queues the runnable on the handler instead of running it inline.
        mSafeHandler.postDelaySafely(runnable, 0L)
    }

    fun post(runnable: Runnable, delay: Long) {
        mSafeHandler.postDelaySafely(runnable, delay)
    }

    fun removeCallBack(runnable: Runnable) {
        mSafeHandler.removeCallbacks(runnable)
    }

    fun request(event: String?, jsonObject: JSONObject?, callBack: SocketCallBack?, errorCallBack: SocketCallBack?) {
        // Every outgoing request from this class goes through this path to the application's room
        // socket engine.
        nativeRequestMessage(event, jsonObject, callBack, errorCallBack)
    }

    fun nativeRequestMessage(eventName: String?, jsonObject: JSONObject?, callBack: SocketCallBack?, errorCallBack: SocketCallBack?) {
        MainApplication.getInstance().roomSocketEngine.sendRequest(eventName, jsonObject, callBack, errorCallBack)
    }

    override fun getSongImg(): String {
        return songImg
    }

    fun getMusicId(): String {
        return musicId
    }

    override fun getIsRecord(): Boolean {
        // Reports false when no engine has been inflated yet and there is no player.
        return musicPlayer?.hasRecord ?: false
    }


    fun getHandler(): Handler {
        return mSafeHandler
    }


    override fun record() {
        musicPlayer?.saveRecord()
    }

    override fun resume() {
        // recover2 replays the saved record and clears it.
        musicPlayer?.recover2()
    }

    override fun pause() {
        // The record is saved before pausing, so a later resume or recover has a position to
        // replay from.
        musicPlayer?.saveRecord()
        musicPlayer?.pause()
    }

    override fun stopInterrupt() {
        musicPlayer?.stop(false)
    }


    override fun getPlayUrl(): String {
        return playUrl ?: ""
    }

    override fun getHash(): String {
        return musicHash ?: ""
    }


    override fun getSongId(): String {
        return songId ?: ""
    }

    override fun getSongType(): Int {
        return songType
    }

    override fun getWheatMusicId(): String {
        return wheatMusicId ?: ""
    }


    /**
     * 是否显示歌曲信息
     */
    fun getSongInfoVisiable(): Boolean {
        // Before any value is set the LiveData holds null, which reads here as false.
        return songInfoVisible.value ?: false
    }

    override fun isSongInfoVisible(): LiveData<Boolean> {
        return songInfoVisible
    }

    override fun canRank(): Boolean {
        // Ranking is allowed only while the room is not in silence mode.
        return !VoiceRoomDataSourceManager.getInstance().isSilence()
    }


    fun onDestroy() {
        // A saved record keeps its music so recover can replay after recreation; without one the
        // music reference is dropped, and the player's sticky events are removed in both cases.
        musicPlayer?.let {
            if (it.hasRecord) {
                PLog.d("MusicPlayManager", "onDestroy: keep record for recover, position=${it.recordPosition}")
            } else {
                it.recordMusic = null
            }
            RxToolKit.removeSticky(it)
        }
    }

}
