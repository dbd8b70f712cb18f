/*
 * Runs a GME voice-room session and plays local music files into it as accompaniment, acting as
 * the FM room's IMusicPlayer. enterRoom and realEnter initialise the engine, register for the
 * enter-room event on TMGCallbackDispatcher, and then either enter directly by IP or first fetch
 * an auth buffer that is handed to GmeSigInitTask. OnEvent routes engine events to the handlers. A
 * successful enter swaps that single enter-room registration for the GmeITMGContext delegates,
 * turns on the audio devices, posts AudioServerEvent(1) and runs the queued callbacks. play,
 * pause, resume, stop and stopMusic share the isPlay, isPause, needNext and music fields; when a
 * track finishes, stopMusic may move on to the next track from MusicStock. Both exit paths post
 * AudioServerEvent(0), drop the delegates and uninitialise the engine.
 */
package cybemex.project.fmroom.gme

import com.mirezo.action.Action
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.text.TextUtils

import com.R
import com.garteria.FileToolKit
import com.garteria.PLog
import com.garteria.RxToolKit
import com.garteria.ToastToolKit
import com.garteria.UIActuator
import com.gme.TMG.ITMGContext
import com.mirezo.action.ApiResult

import java.io.File
import java.util.Random

import cybemex.project.MainApplication
import cybemex.project.common.engine.context.ContextHelper
import cybemex.project.common.engine.context.IFMRoomContext
import cybemex.project.common.engine.context.IMusicPlayContext
import cybemex.project.common.engine.event.GMECallback
import cybemex.project.common.engine.event.GmeAuthBuffer
import cybemex.project.common.engine.gme.GMEEnterCallback
import cybemex.project.common.engine.gme.GmeEngineConfig
import cybemex.project.common.engine.gme.GmeITMGContext
import cybemex.project.common.engine.gme.IMusicPlayer
import cybemex.project.common.engine.gme.TMGCallbackDispatcher
import cybemex.project.common.engine.gme.TMGCallbackHelper
import cybemex.project.common.engine.gme.TMGDispatcherBase
import cybemex.project.common.event.ServerEvent
import cybemex.project.common.manager.ApiManager
import cybemex.project.common.utils.ReportEventUtils
import cybemex.project.common.utils.Utils
import cybemex.project.fmroom.event.FMEvent
import cybemex.project.music.MusicStock
import cybemex.project.music.daoentity.MusicInfo
import cybemex.project.music.musiccompany.concrete.MusicState

import org.greenrobot.eventbus.EventBus

class FMRoomGmeSDKManager(private val musicPlayContext: IMusicPlayContext) : TMGDispatcherBase, IMusicPlayer {

    companion object {
        @JvmStatic
        fun onAudioServerEvent(callback: GMECallback, event: ServerEvent.AudioServerEvent, manager: FMRoomGmeSDKManager, info: MusicInfo) {
            manager.runMusicEventTask(info, callback, event)
        }

        private const val TAG = "FMRoomGmeSDKManager"

        /**
         * The deferred play of playGmeMusic, as the unnamed DispatchTask kind 23 calls it: the
         * same as the manager's own onMusicEvent (action 1 plays, the subscription is removed
         * either way).
         */
        @JvmStatic
        fun handleMusicEventAndPlay(callback: GMECallback, event: ServerEvent.AudioServerEvent, manager: FMRoomGmeSDKManager, info: MusicInfo) {
            manager.onMusicEvent(event, info, callback)
        }

        /** The success callback of stopMusic's next-track play, which does nothing. */
        @JvmStatic
        fun runEmptyStopMusic() {
        }
    }

    /**
     * The application instance, so every ITMGContext.GetInstance call here uses the same
     * long-lived context rather than an activity.
     */
    private val context: Context = MainApplication.instance
    /**
     * Set by realEnter, called and cleared on a successful enter, and cleared in handleExitRoom; a
     * failed enter calls onFailure but leaves it set.
     */
    private var enterRoomCallback: GMEEnterCallback? = null
    /**
     * Runnables to run once, after the next successful enter; addEnterSuccessCallback keeps out
     * duplicates and handleEnterRoomSuccess empties the list.
     */
    private val enterSuccessCallbacks = mutableListOf<Runnable>()

    /**
     * One-shot: handleExitRoom runs it after the engine is uninitialised and then sets it to null.
     */
    private var exitRoomCallback: Runnable? = null
    /**
     * Runs on every forced disconnect until handleExitRoom clears it.
     */
    private var beExitRoomCallback: Runnable? = null

    /**
     * Local mirror of the accompaniment state, set only by play, pause, resume and stopMusic and
     * never read back from the engine.
     */
    private var isPlay = false
    private var isPause = false
    /**
     * Whether a finished track should hand over to the next one; play resets it to true, and stop
     * and stopByServer overwrite it with their argument.
     */
    private var needNext = true
    /**
     * Snapshot taken by record and replayed by recover; positionRecord is in milliseconds.
     */
    private var musicRecord: MusicInfo? = null
    private var positionRecord: Long = 0L
    private var isRecord = false

    /**
     * Track last passed to playMusic; play, pause, resume and getPlayId read it, and stopMusic
     * does not clear it.
     */
    private var music: MusicInfo? = null

    private val itmgContext = GmeITMGContext

    /**
     * toast shows its message only when this is true; it starts false.
     */
    private var debug = false

    private fun addInnerListener() {
        // Registers for every GmeITMGContext delegate event; this is done only once the room has
        // been entered.
        GmeITMGContext.addDelegates(this)
    }

    private fun addOuterListener() {
        // Registers for the enter-room event alone, before entering; handleEnterRoom removes this
        // registration on success.
        TMGCallbackDispatcher.getInstance().AddDelegate(ITMGContext.ITMG_MAIN_EVENT_TYPE.ITMG_MAIN_EVENT_TYPE_ENTER_ROOM, this)
    }

    /**
     * Event types not listed here are ignored.
     */
    override fun OnEvent(type: ITMGContext.ITMG_MAIN_EVENT_TYPE?, intent: Intent) {
        when (type) {
            ITMGContext.ITMG_MAIN_EVENT_TYPE.ITMG_MAIN_EVENT_TYPE_ENTER_ROOM -> handleEnterRoom(intent)
            ITMGContext.ITMG_MAIN_EVENT_TYPE.ITMG_MAIN_EVENT_TYPE_EXIT_ROOM -> handleExitRoom(intent)
            ITMGContext.ITMG_MAIN_EVENT_TYPE.ITMG_MAIN_EVENT_TYPE_ROOM_DISCONNECT -> handleBeExitRoom(intent)
            ITMGContext.ITMG_MAIN_EVENT_TYPE.ITMG_MAIN_EVNET_TYPE_USER_VOLUMES -> handleChangeVolumes(intent)
            ITMGContext.ITMG_MAIN_EVENT_TYPE.ITMG_MAIN_EVENT_TYPE_ACCOMPANY_FINISH -> handleAccompanyFinish(intent)
            ITMGContext.ITMG_MAIN_EVENT_TYPE.ITMG_MAIN_EVNET_TYPE_USER_UPDATE -> handleUserUpdate(intent)
            ITMGContext.ITMG_MAIN_EVENT_TYPE.ITMG_MAIN_EVENT_TYPE_CHANGE_ROOM_TYPE -> handleChangeRoomType(intent)
            else -> return
        }

    }

    private fun handleAccompanyFinish(intent: Intent) {
        PLog.debug(TAG, "handleAccompanyFinish")
        // isExit is false, so when needNext is set the next track in MusicStock starts.
        stopMusic(false)
    }

    /**
     * Teardown after a server-side disconnect. It matches handleExitRoom but reports a different
     * event, keeps enterRoomCallback and beExitRoomCallback, and runs beExitRoomCallback instead
     * of the one-shot exit callback.
     */
    private fun handleBeExitRoom(intent: Intent) {
        toast("被迫退出GME成功")
        ReportEventUtils.reportFMRoomGMELeaveBe()
        if (isPlay() || isPause()) {
            // stopMusic(true) marks the track stopped without starting another while the room is
            // going away.
            stopMusic(true)
        }
        removeInnerListener()
        // Action 0 lets a pending playGmeMusic subscription end without playing.
        RxToolKit.post(ServerEvent.AudioServerEvent(0))
        PLog.logInfo(TAG, "be exit room success")
        ITMGContext.GetInstance(context).Uninit()
        beExitRoomCallback?.run()
    }

    private fun handleChangeRoomType(intent: Intent) {
        PLog.logInfo(TAG, "room type changed, info is " + intent.getStringExtra("error_info") +
                "nSubEventType --- " + intent.getIntExtra("sub_event_type", 0))
    }

    private fun handleCloseMic(intent: Intent) {
        // nErrCode 0 means the device call succeeded; either way the only effect is a debug toast
        // and a log line.
        val info = TMGCallbackHelper.ParseAudioDeviceInfoIntent(intent)
        if (info.nErrCode == 0) {
            toast("关闭麦克风成功")
            PLog.logInfo(TAG, "close mic success")
        } else {
            toast("关闭麦克风失败")
            PLog.logInfo(TAG, "close mic failure")
        }
    }

    private fun handleCloseSpeaker(intent: Intent) {
        val info = TMGCallbackHelper.ParseAudioDeviceInfoIntent(intent)
        if (info.nErrCode == 0) {
            toast("关闭扬声器成功")
            PLog.logInfo(TAG, "close speaker success")
        } else {
            toast("关闭扬声器失败")
            PLog.logInfo(TAG, "close speaker failure")
        }
    }

    private fun handleChangeVolumes(intent: Intent) {
    }

    private fun handleEnterRoom(intent: Intent) {
        val code = TMGCallbackHelper.ParseIntentParams2(intent).nErrCode
        val errorInfo = TMGCallbackHelper.ParseIntentParams2(intent).strErrMsg
        // The order matters on success: delegates are swapped, devices are enabled, and mic and
        // speaker are set up before AudioServerEvent(1) releases pending playGmeMusic calls, then
        // the enter callback runs, then the queued callbacks.
        if (code == 0) {
            addInnerListener()
            removeOuterListener()
            ReportEventUtils.reportFMRoomGMEEnterSuccess()
            ITMGContext.GetInstance(context).GetAudioCtrl().EnableAudioCaptureDevice(true)
            ITMGContext.GetInstance(context).GetAudioCtrl().EnableAudioPlayDevice(true)
            openSpeaker()
            changeMicVolume(GmeEngineConfig.defaultMicVolume)
            RxToolKit.post(ServerEvent.AudioServerEvent(1))
            toast("进入GME成功")
            PLog.logInfo(TAG, "enter gme room success")
            // The callback is cleared after use, so a later enter event cannot call it a second
            // time.
            enterRoomCallback?.apply {
                this.onSuccess()
                enterRoomCallback = null
            }
            handleEnterRoomSuccess()
        } else {
            toast("进入GME失败")
            ReportEventUtils.reportFMRoomGMEEnterFailure()
            enterRoomCallback?.apply { this.onFailure(errorInfo) }
            PLog.logInfo(TAG, "enter gme room failure, code is: " + code + ", msg is: " + errorInfo)
        }
    }

    /**
     * The list is copied and cleared before anything runs, so a callback that calls
     * addEnterSuccessCallback queues for the next enter and the list is not changed mid-loop. If
     * one callback throws, the catch sits outside the loop, so the rest are skipped and, being
     * cleared already, are lost.
     */
    private fun handleEnterRoomSuccess() {
        try {
            val length = enterSuccessCallbacks.size
            val tempList = enterSuccessCallbacks.toTypedArray()
            enterSuccessCallbacks.clear()
            PLog.logInfo(TAG, "length:$length")
            // With 3 queued callbacks, length 3 gives indices 0..2; with none, 0..-1 is an empty
            // range and nothing runs.
            for (i in 0..(length - 1)) {
                tempList[i].run()
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Reached from the engine's EXIT_ROOM event or directly from exitRoom with a null intent, so
     * the intent is never read.
     */
    private fun handleExitRoom(intent: Intent?) {
        toast("退出GME成功")
        if (isPlay() || isPause()) {
            stopMusic(true)
        }
        removeInnerListener()
        RxToolKit.post(ServerEvent.AudioServerEvent(0))
        ReportEventUtils.reportFMRoomGMELeave()
        enterRoomCallback = null
        beExitRoomCallback = null
        PLog.logInfo(TAG, "exit room success")
        // Uninit runs before exitRoomCallback, so when enterRoom chains realEnter through that
        // callback, initEngine starts from a torn-down engine.
        ITMGContext.GetInstance(context).Uninit()
        exitRoomCallback?.apply {
            this.run()
            exitRoomCallback = null
        }
    }

    private fun handleOpenMic(intent: Intent) {
        val info = TMGCallbackHelper.ParseAudioDeviceInfoIntent(intent)
        if (info.nErrCode == 0) {
            toast("打开麦克风成功")
            PLog.logInfo(TAG, "open mic success")
        } else {
            toast("打开麦克风失败")
            PLog.logInfo(TAG, "open mic failure")
        }
    }

    private fun handleOpenSpeaker(intent: Intent) {
        val info = TMGCallbackHelper.ParseAudioDeviceInfoIntent(intent)
        if (info.nErrCode == 0) {
            toast("打开扬声器成功")
            PLog.logInfo(TAG, "open speaker success")
        } else {
            toast("打开扬声器失败")
            PLog.logInfo(TAG, "open speaker failure")
        }
    }

    /**
     * Event ids 1 and 2 log a line and 5 and 6 log nothing; any other id logs the user count.
     * Every id then logs each user, so the user_list extra must be present or users!! throws.
     */
    private fun handleUserUpdate(intent: Intent) {
        val event = intent.getIntExtra("event_id", 0)
        val users = intent.getStringArrayExtra("user_list")
        if (event == 1) {//有人进入房间
            PLog.debug(TAG, "somebody enter room...")
        } else if (event == 2) {
            PLog.debug(TAG, "somebody exit room...")
        } else if (event == 5) {
            // not logged
        } else if (event == 6) {
            // not logged
        } else {
            PLog.logInfo(TAG, "total user: " + users!!.size)
        }
        for (i in users!!.indices) {
            PLog.logInfo(TAG, users[i] + " ")
        }
    }

    /**
     * Only asks the engine to leave; the outcome arrives later as EXIT_ROOM through the inner
     * delegates.
     */
    fun absoluteExit() = ITMGContext.GetInstance(context).ExitRoom()

    /**
     * Duplicates are judged by equals; the runnable runs once, after the next successful enter.
     */
    fun addEnterSuccessCallback(runnable: Runnable) {
        if (!enterSuccessCallbacks.contains(runnable)) {
            enterSuccessCallbacks.add(runnable)
        }
    }

    override fun changeAccompanyVolume(volume: Int) {
        ITMGContext.GetInstance(context).GetAudioEffectCtrl().SetAccompanyVolume(volume)
        PLog.logInfo(TAG, "changeAccompanyVolume, volume = " + volume)
    }

    override fun changeMicVolume(volume: Int) {
        GmeITMGContext.setMicVolume(volume, context)
        PLog.logInfo(TAG, "changeMicVolume, volume = " + volume)
    }

    fun changeSpeakerVolume(volume: Int) {
        GmeITMGContext.setSpeakerVolume(volume, context)
        PLog.logInfo(TAG, "changeSpeakerVolume, volume = " + volume)
    }

    /**
     * Sending is disabled only when getMicState is not 0. Exceptions are logged and swallowed, so
     * exitRoom still goes on to closeSpeaker and the exit.
     */
    fun closeMic() {
        try {
            if (!isMicClose()) {
                GmeITMGContext.enableAudioSend(context, false)
            }
        } catch (e: Exception) {
            PLog.logInfo(TAG, "error occur when gme close mic, error is: " + e.message)
        }
    }

    /**
     * When a room is already entered, realEnter is passed as the exit callback, so the new enter
     * starts only after handleExitRoom has uninitialised the engine.
     */
    fun enterRoom(roomId: String, roomType: Int, forMedia: Int, ip: String?, shareRoomIp: String?, mode: Int, callback: GMEEnterCallback) {
        if (isInGMERoom()) {
            PLog.debug(TAG, "before enter room ,exit old room")
            exitRoom {
                realEnter(roomId, roomType, forMedia, ip, shareRoomIp, mode, callback)
            }
        } else {
            realEnter(roomId, roomType, forMedia, ip, shareRoomIp, mode, callback)

        }
    }

    /**
     * Stores the callback, builds the config and initialises the engine. It then enters by IP or
     * fetches an auth buffer; validation failures call callback.onFailure directly.
     */
    private fun realEnter(roomId: String, roomType: Int, forMedia: Int, ip: String?, shareRoomIp: String?, mode: Int, callback: GMEEnterCallback) {
        enterRoomCallback = callback
        val config = FMRoomGmeSDKConfig()
        config.roomType = roomType.toString()
        config.roomId = roomId
        // forMedia 1 becomes true and anything else false; only mode 3 turns on shared mode.
        config.forMedia = (forMedia == 1) //是否听歌模式
        config.enabled = mode == 3//是否共享模式

        if (TextUtils.equals(config.identifier, "0")) {
            PLog.logInfo(TAG, "游客，自动添加uid");
            // Guest identifier: nextInt(900000000) gives 0..899999999, so the result is a 9-digit
            // id from 100000000 to 999999999; for example, 42 becomes "100000042".
            config.identifier = (100000000 + Random().nextInt(900000000)).toString()
        }
        PLog.logInfo(TAG, "init Gme config: " + config)
        // The engine is initialised and the enter listener registered before the empty-room check,
        // so an empty roomId returns with both already done.
        GmeITMGContext.initEngine(context, config)
        addOuterListener()
        if (TextUtils.isEmpty(config.roomId)) {
            ToastToolKit.showRes(R.string.str_music_player_roomid_empty_tips)
            callback.onFailure("room id is empty")
            return
        }
        try {
            // Parses only as a check: a non-numeric id such as "abc" throws NumberFormatException,
            // which the catch below turns into onFailure.
            config.roomId.toLong()
            // Route choice: a non-shared room with an ip, or a shared room with a shareRoomIp,
            // enters directly. Otherwise, for example mode 3 with an empty shareRoomIp, an auth
            // buffer is fetched first.
            if (!config.enabled && !TextUtils.isEmpty(ip)) {
                GmeITMGContext.enterFmRoom(context, ip, config)
                return
            }
            if (config.enabled && !TextUtils.isEmpty(shareRoomIp)) {
                GmeITMGContext.enterFmRoom(context, shareRoomIp, config)
                return
            }
            ApiManager.getRoomAuthBuffer(config.roomId, "", "", false, object : ApiResult<GmeAuthBuffer> {
                override fun onResult(e: Exception?, t: GmeAuthBuffer?) {
                    val queue = t as GmeAuthBuffer?
                    if (e == null) {
                        // GmeSigInitTask is given the buffer and config and posted through
                        // UIActuator; the enter result still arrives through handleEnterRoom.
                        UIActuator.post(GmeSigInitTask(this@FMRoomGmeSDKManager, queue, config))
                    } else {
                        ReportEventUtils.reportError(e)
                        ToastToolKit.showRes(R.string.str_music_player_gme_error)
                        callback.onFailure(e.toString())
                    }
                }
            })
        } catch (e: Exception) {
            ReportEventUtils.reportError(e)
            ToastToolKit.showRes(R.string.str_music_player_gme_error)
            callback.onFailure(e.toString())
        }

    }


    private fun removeInnerListener() {
        GmeITMGContext.removeDelegates(this)
    }

    private fun removeOuterListener() {
        TMGCallbackDispatcher.getInstance().RemoveDelegate(ITMGContext.ITMG_MAIN_EVENT_TYPE.ITMG_MAIN_EVENT_TYPE_ENTER_ROOM, this)
    }

    /**
     * Clears the play flags and posts STOP with the finished track. When needNext is set, the
     * track is marked down-ranked, and unless isExit is set the next track from MusicStock is
     * marked playing and started.
     */
    private fun stopMusic(isExit: Boolean) {
        isPlay = false
        isPause = false
        val finishMusic = music
        EventBus.getDefault().post(FMEvent.FMMusicEvent("STOP", finishMusic))
        if (needNext) {
            // music is not cleared, so this is still the finished track's id and getNextMusic
            // searches from it.
            val id = getPlayId()
            val wrap = MusicStock.findByOnlyId(id);
            if (wrap != null) {
                wrap.state = MusicState.getStateDownRanked()
                EventBus.getDefault().post(FMEvent.FMDownLoadEvent(wrap, 0, "STOP"))
            }
            if (!isExit) {
                val next = MusicStock.getNextMusic(id)
                if (next != null) {
                    next.state = MusicState.getStatePlayIng()
                    MusicStock.updateMusicInfo(next)
                    EventBus.getDefault().post(FMEvent.FMDownLoadEvent(next, -1, "PALYING"))
                    // playGmeMusic may defer this play until the audio room is entered; the
                    // success callback does nothing.
                    playGmeMusic(next, GMECallback { runEmptyStopMusic() })
                    return
                }
            }
        }
    }

    fun getMicState(): Int = GmeITMGContext.getMicState(context)

    fun getMicVolume(): Int = ITMGContext.GetInstance(context).GetAudioCtrl().GetMicVolume()

    fun getRoomType(): Int = ITMGContext.GetInstance(context).GetRoom().GetRoomType()

    fun interrupt() {

    }

    fun isInGMERoom(): Boolean = ITMGContext.GetInstance(context).IsRoomEntered()

    /**
     * A mic state of 0 counts as closed; openMic and closeMic use this check.
     */
    fun isMicClose() = getMicState() == 0

    override fun isPause() = isPause

    override fun isPlay() = isPlay

    fun onDestroy() {
        // Drops RxToolKit sticky registrations owned by this manager, such as the one playGmeMusic
        // makes while waiting for the room.
        RxToolKit.removeSticky(this)
    }

    fun openMic() {
        if (isMicClose()) {
            GmeITMGContext.enableAudioSend(context, true)
            // Reopening the mic always resets it to the default volume.
            changeMicVolume(GmeEngineConfig.defaultMicVolume)
        }
    }

    fun openSpeaker() {
        GmeITMGContext.enableAudioRecv(context, true)
        // Speaker volume 150 is the same value play applies on each start.
        GmeITMGContext.setSpeakerVolume(150, context)
    }

    /**
     * The flags, the PAUSE event and sendStopSong(false) all happen before the engine call. A
     * non-zero PauseAccompany code returns false with the flags already showing paused.
     */
    override fun pause(): Boolean {
        try {
            isPlay = false
            isPause = true
            EventBus.getDefault().post(FMEvent.FMMusicEvent("PAUSE", music))
            musicPlayContext.sendStopSong(false)
            return ITMGContext.GetInstance(context).GetAudioEffectCtrl().PauseAccompany() == 0
        } catch (e: Exception) {
            PLog.logInfo(TAG, "error occur when gme pause, error is: " + e.message)
            return false
        }
    }

    fun pauseAll() {
        // Pauses the whole engine; the isPlay and isPause flags are left alone.
        ITMGContext.GetInstance(context).Pause()
    }

    fun play(instrumentPath: String): Boolean {
        // Volumes are set and needNext is reset to true whether or not the start succeeded; only a
        // result code of 0 counts as started.
        val started = ITMGContext.GetInstance(context).GetAudioEffectCtrl().StartAccompany(instrumentPath, true, 1) == 0
        changeAccompanyVolume(GmeEngineConfig.defaultAccompanyVolume)
        changeSpeakerVolume(150)
        needNext = true
        if (started) {
            isPlay = true
            isPause = false
            val info = music
            EventBus.getDefault().post(FMEvent.FMMusicEvent("PALYING", info))
            // A null LiveData value falls back to false.
            val isSongInfoVisible = musicPlayContext.isSongInfoVisible().value as Boolean? ?: false
            // The first non-empty of music_id, t_id and id is used; for example, an empty music_id
            // with t_id "77" gives "77", and all empty gives "". info!! relies on playMusic having
            // set music first.
            val playId = if (!TextUtils.isEmpty(info!!.music_id)) {
                info.music_id
            } else if (!TextUtils.isEmpty(info.t_id)) {
                info.t_id
            } else if (!TextUtils.isEmpty(info.id)) {
                info.id
            } else {
                ""
            }

            musicPlayContext.sendStartSong(info.song_name, info.obtainOnlyId(), isSongInfoVisible, info.author_name, info.img, info.song_type, info.song_id, playId, info.hash,info.play_url)
        }
        return started
    }

    /**
     * If an FM room context exists and its company manager reports isInRoom false, the song is
     * cleared and the play waits for the next AudioServerEvent. A null manager skips the wait.
     * Otherwise it plays now, and callback runs only when playMusic succeeds.
     */
    override fun playGmeMusic(info: MusicInfo, callback: GMECallback) {
        val roomContext: IFMRoomContext? = ContextHelper.getFMRoomContext()
        if (roomContext != null && roomContext.getFmCompanyManager()?.isInRoom == false) {
            roomContext.clearSong()
            // play once the audio room has been entered
            val builder = RxToolKit.forObject(ServerEvent.AudioServerEvent::class.java, this)
            builder.action = Action<ServerEvent.AudioServerEvent> { event ->
                onAudioServerEvent(callback, event, this, info)
            }
            builder.subscribe2()
            return
        }
        if (playMusic(info)) {
            callback.onSuccess()
        }
    }

    private fun runMusicEventTask(info: MusicInfo, callback: GMECallback, event: ServerEvent.AudioServerEvent) {
        Utils.runSafely {
            onMusicEvent(event, info, callback)
        }
    }

    /**
     * Only action 1 plays. The sticky registration is removed in every case, so each waiting play
     * handles one event at most.
     */
    private fun onMusicEvent(event: ServerEvent.AudioServerEvent, info: MusicInfo, callback: GMECallback) {
        if (event.action == 1) {// room entered
            if (playMusic(info)) {
                callback.onSuccess()
            }
        }
        RxToolKit.removeSticky(this)
    }

    /**
     * Loads the local file for play_url; a null file gives a toast and false. music is set before
     * play, because play reads it, and stays set even if the start fails.
     */
    fun playMusic(musicInfo: MusicInfo): Boolean {
        PLog.logInfo(TAG, "playFM music = " + musicInfo)
        val file: File? = FileToolKit.loadFmMusicFile(musicInfo.play_url)
        if (file != null) {
            var absolutePath: String? = file.absolutePath
            // A plain absolute path such as "/data/a.mp3" parses with a null scheme and is used
            // unchanged; only a "file" scheme is reduced to its path.
            val uri = Uri.parse(absolutePath)
            if (TextUtils.equals("file", uri.scheme)) {
                absolutePath = uri.path
            }
            PLog.logInfo(TAG, "playFM path = " + absolutePath)
            try {
                music = musicInfo
                musicPlayContext.refreshMusic(musicInfo)
                val start = play(absolutePath!!)
                PLog.logInfo(TAG, "playFM start = " + start)
                return start
            } catch (e: Error) {
                e.printStackTrace()
                ToastToolKit.showRes(com.R.string.str_music_tip_not_support)
                PLog.logInfo(TAG, "error occur when start company:" + e.message)
                return false
            }
        } else {
            ToastToolKit.showRes(com.R.string.str_file_wrong)
            return false
        }
    }

    override fun getPlayId(): String {
        // Empty string when no track has been loaded.
        return music?.obtainOnlyId() ?: ""
    }

    /**
     * needNext is stored before StopAccompany, so a later finish handled by stopMusic sees the new
     * value. Only a code of 0 returns true, and engine exceptions return false.
     */
    override fun stop(needNext: Boolean): Boolean {
        musicPlayContext.refreshMusic(null)
        musicPlayContext.sendStopSong(needNext)
        try {
            this.needNext = needNext
            return ITMGContext.GetInstance(context).GetAudioEffectCtrl().StopAccompany(1) == 0
        } catch (e: Exception) {
            PLog.logInfo(TAG, "error occur when gme stop, error is: " + e.message)
            e.printStackTrace()
            return false
        }
    }

    /**
     * Same as stop but without sendStopSong, so the play context is not told about the stop.
     */
    fun stopByServer(needNext: Boolean): Boolean {
        musicPlayContext.refreshMusic(null)
        try {
            this.needNext = needNext
            return ITMGContext.GetInstance(context).GetAudioEffectCtrl().StopAccompany(1) == 0
        } catch (e: Exception) {
            PLog.logInfo(TAG, "error occur when gme stop, error is: " + e.message)
            e.printStackTrace()
            return false
        }
    }

    /**
     * Takes a snapshot only while playing; the position comes from the engine in milliseconds.
     */
    fun record() {
        if (isPlay()) {
            positionRecord = getCurrentPosition()
            musicRecord = music
            isRecord = true
        }
    }

    /**
     * Replays the recorded track through playGmeMusic, whose success callback seeks back to
     * positionRecord. isRecord is cleared either way, so a recording is used once; musicRecord
     * itself is kept.
     */
    fun recover() {
        if (isRecord && musicRecord != null) {
            playGmeMusic(musicRecord!!, GMECallback {
                recoverAccompany()
            })
        }
        isRecord = false
    }


    /**
     * Mirrors play's notification with RESUME before ResumeAccompany. If music is null, info!!
     * throws, the catch returns false, and the flags already show playing.
     */
    override fun resume(): Boolean {
        try {
            isPlay = true
            isPause = false
            val info = music
            EventBus.getDefault().post(FMEvent.FMMusicEvent("RESUME", info))
            val isSongInfoVisible = musicPlayContext.isSongInfoVisible().value as Boolean? ?: false
            val playId = if (!TextUtils.isEmpty(info!!.music_id)) {
                info.music_id
            } else if (!TextUtils.isEmpty(info.t_id)) {
                info.t_id
            } else if (!TextUtils.isEmpty(info.id)) {
                info.id
            } else {
                ""
            }

            musicPlayContext.sendStartSong(info.song_name, info.obtainOnlyId(), isSongInfoVisible, info.author_name, info.img, info.song_type, info.song_id, playId, info.hash,info.play_url)
            return ITMGContext.GetInstance(context).GetAudioEffectCtrl().ResumeAccompany() == 0
        } catch (e: Exception) {
            PLog.logInfo(TAG, "error occur when gme resume, error is: " + e.message)
            return false
        }
    }

    /**
     * Position and length are in milliseconds from the accompaniment controls; seek logs the
     * engine's result code.
     */
    override fun getCurrentPosition(): Long = ITMGContext.GetInstance(context).GetAudioEffectCtrl().GetAccompanyFileCurrentPlayedTimeByMs().toLong()

    override fun seek(position: Long) {
        PLog.logInfo(TAG, "seek to " + position + ", code = " + ITMGContext.GetInstance(context).GetAudioEffectCtrl().SetAccompanyFileCurrentPlayedTimeByMs(position))
    }

    override fun getMusicMaxLength(): Long = ITMGContext.GetInstance(context).GetAudioEffectCtrl().GetAccompanyFileTotalTimeByMs().toLong()

    fun getContext() = context

    fun getItmgContext() = itmgContext

    fun setBeExitRoomCallback(beExitRoomCallback: Runnable?) {
        this.beExitRoomCallback = beExitRoomCallback
    }

    private fun toast(msg: String) {
        if (debug) {
            ToastToolKit.showSafe(msg)
        }
    }

    fun closeSpeaker() {
        GmeITMGContext.enableAudioRecv(context, false)
    }

    /**
     * Mic and speaker are muted first. When a room is entered, the exit is asynchronous and the
     * callback runs from the EXIT_ROOM event. Otherwise handleExitRoom(null) runs right away, so
     * the callback runs before this returns.
     */
    fun exitRoom(exitRoomCallback: Runnable?) {
        this.exitRoomCallback = exitRoomCallback
        closeMic()
        closeSpeaker()
        if (isInGMERoom()) {
            PLog.logInfo(TAG, "exitRoom ...., exitRoomCallback = " + this.exitRoomCallback)
            absoluteExit()
        } else {
            PLog.debug(TAG, "exitRoom, no inRoom, callback run")
            absoluteExit()
            handleExitRoom(null)
        }
    }

    fun startShareRoom(RoomId: String, ShareRoomIp: String): Boolean {
        // A code of 0 means sharing started; the ip value is logged under the "uid" label.
        val code = GmeITMGContext.startRoomSharing(context, RoomId, ShareRoomIp)
        PLog.logInfo(TAG, "startShareRoom, roomId:" + RoomId + "uid:" + ShareRoomIp + ", code: " + code)
        return code == 0
    }

    fun stopShareRoom(): Boolean {
        val i = ITMGContext.GetInstance(context).GetRoom().StopRoomSharing()
        PLog.logInfo(TAG, "stopShareRoom, code: " + i)
        return i == 0
    }

    /**
     * Success callback for recover's replay: seeks to the saved position and marks music as
     * playing. It relies on playMusic having set music before the callback runs.
     */
    private fun recoverAccompany() {
        ITMGContext.GetInstance(context).GetAudioEffectCtrl().SetAccompanyFileCurrentPlayedTimeByMs(positionRecord)
        music!!.state = MusicState.getStatePlayIng()
        EventBus.getDefault().post(FMEvent.FMDownLoadEvent(music, -1, "PALYING"))
    }
}
