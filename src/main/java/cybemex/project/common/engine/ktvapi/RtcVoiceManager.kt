/*
 * Manages a single RTC voice engine for a room. It joins a main channel after a token request, can
 * join one extra sub channel through the engine's Ex connection calls, controls microphone and
 * remote audio, and plays local music files through the engine's audio mixing. Callers get it from
 * getInstance: initRtc and joinSubChannel start token requests whose callbacks receive this
 * manager and a join sequence number, and exit tears everything down. EngineEventHandler and
 * SubChannelEventHandler write engine callbacks back into the manager's fields, pass volume
 * reports to the registered listener lists, and move to the next track when mixing reports a stop.
 * initRtc, joinSubChannel and exit each bump joinSequence, and initRtcLater compares against it so
 * a delayed retry from an older attempt is dropped.
 */
package cybemex.project.common.engine.ktvapi

import android.net.Uri
import android.text.TextUtils

import com.R
import com.garteria.FileToolKit
import com.garteria.PLog
import com.garteria.RxToolKit
import com.garteria.ThreadToolKit
import com.garteria.ToastToolKit
import com.nornedex.GlobalUserState

import io.agora.rtc2.ChannelMediaOptions
import io.agora.rtc2.IRtcEngineEventHandler
import io.agora.rtc2.RtcConnection
import io.agora.rtc2.RtcEngineEx
import io.agora.rtc2.video.ChannelMediaRelayConfiguration

import java.util.concurrent.CopyOnWriteArraySet

import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.delay

import cybemex.project.common.engine.BattleAudioDiagnostics
import cybemex.project.common.engine.context.ContextHelper
import cybemex.project.common.engine.context.IMusicPlayContext
import cybemex.project.common.engine.event.GMECallback
import cybemex.project.common.engine.gme.GMEEnterCallback
import cybemex.project.common.engine.gme.GmeEngineConfig
import cybemex.project.common.engine.gme.IMusicPlayer
import cybemex.project.common.event.ServerEvent
import cybemex.project.common.manager.ApiManager
import cybemex.project.fmroom.event.FMEvent
import cybemex.project.music.MusicStock
import cybemex.project.music.daoentity.MusicInfo
import cybemex.project.music.musiccompany.concrete.MusicState

import org.greenrobot.eventbus.EventBus

import unnamed.CallbackDispatcher9
import unnamed.CommonHelper
import unnamed.DispatchRunnable13
import unnamed.JoinSubChannelCallback
import unnamed.LogStringUtils
import unnamed.ParcelableDispatcher

/**
 * Implements IMusicPlayer on top of the engine's audio mixing. Because the constructor is private,
 * instances come only from getInstance.
 */
class RtcVoiceManager private constructor() : IMusicPlayer {

    /**
     * Read when a sub channel join succeeds: its negation goes to muteAllRemoteAudioStreamsEx, so
     * true leaves the sub channel's remote streams unmuted. setRemoteVolume sets it to true.
     */
    @Volatile
    var remoteAudioMuted: Boolean = false
    /**
     * Whether capture should run at micVolume. openMic and closeMic set it, changeMicVolume
     * touches the engine only while it is true, and it is reapplied after each main channel join.
     */
    private var opened = false
    /**
     * Optional stage logger. Every use goes through a safe call, so a null value just drops those
     * log lines.
     */
    @Volatile
    var diagnostics: BattleAudioDiagnostics? = null
    /**
     * Counts main channel token-expiry warnings. It is incremented before the tokenRenewing check,
     * so warnings ignored during a renewal are still counted.
     */
    var tokenExpireCount: Int = 0

    /**
     * Background scope on the Default dispatcher. SupervisorJob keeps one failing child from
     * cancelling its siblings, and the handler logs uncaught throwables instead of letting them
     * propagate.
     */
    val scope = CoroutineScope(Dispatchers.Default + SupervisorJob() + CoroutineExceptionHandler { _, e ->
        LogStringUtils.debugLogThrowable("协程异常: ", TAG, e)
    })

    /**
     * Null whenever no engine is attached, and exit sets it to null. Every engine call uses a safe
     * call or a local copy, so calls made while it is null are skipped.
     */
    var engine: RtcEngineEx? = null
    /**
     * Set to true just before a main channel token request. No code in this class clears it, so
     * until something else resets it, later expiry warnings are only counted.
     */
    var tokenRenewing = false
    /**
     * Room that main channel tokens are requested for. initRtc sets it and exit clears it, and
     * while it is null or empty, token renewal is skipped with a warning.
     */
    @Volatile
    var roomId: String? = null
    /**
     * Channel name that onJoinChannelSuccess compares against. Join callbacks for any other
     * channel are ignored, and exit clears it.
     */
    @Volatile
    var mainChannelId: String? = null
    /**
     * Non-null while a sub channel is joined. joinSubChannel uses it together with subChannelId to
     * spot a repeated request, and SubChannelEventHandler compares it by identity to drop stale
     * callbacks.
     */
    var subConnection: RtcConnection? = null
    /**
     * Kept so releaseSubChannel can remove this handler from the engine before leaving the sub
     * connection.
     */
    var subChannelHandler: SubChannelEventHandler? = null
    /**
     * Sub channel id, read by the sub handler when renewing tokens, recovering from failure and
     * checking join callbacks. releaseSubChannel clears it.
     */
    @Volatile
    var subChannelId: String? = null
    /**
     * One-shot callback for the pending sub join. The sub handler nulls it before calling
     * onSuccess, and releaseSubChannel drops it without calling it.
     */
    var subCallback: GMEEnterCallback? = null
    /**
     * Last main channel options applied, as (subscribe, publish microphone). When null, the next
     * updateMainChannelOptions call is always sent, and exit resets it to null.
     */
    private var mainChannelState: Pair<Boolean, Boolean>? = null
    /**
     * One-shot callback for the pending main join. The first onJoinChannelSuccess for
     * mainChannelId, or any onError, calls it and clears it, so it fires once.
     */
    @Volatile
    var gmeEnterCallback: GMEEnterCallback? = null
    /**
     * Receives track refreshes and start/stop notices; every call goes through a safe call, so a
     * null context only skips these notifications.
     */
    var musicPlayContext: IMusicPlayContext? = null
    /**
     * Track being mixed. playFmMusic sets it before starting, and state events and getPlayId read
     * it.
     */
    var currentMusic: MusicInfo? = null
    /**
     * True after a successful startMusic or resume, false after pause or a mixing stop.
     * rememberPosition saves a position only while it is true.
     */
    private var playing: Boolean = false
    /**
     * Written only by onAudioMixingStateChanged. Position and duration queries return 0 unless it
     * is true, and exit clears it.
     */
    private var mAudioMixingState: Boolean = false
    /**
     * Set as soon as initRtc starts and cleared by exit. playGmeMusic does nothing while it is
     * false.
     */
    private var isJoinSuccess: Boolean = false

    /**
     * Join generation, bumped by initRtc, joinSubChannel and exit. It is volatile so delayed
     * coroutines read the latest value.
     */
    @Volatile
    private var joinSequence: Int = 0
    /**
     * True only between pause and the next resume, successful start or mixing stop.
     */
    private var isPause = false
    //默认认为需要自动播放下一首
    private var autoPlayNext = true
    /**
     * Mixing position captured by rememberPosition, exposed together with lastMusic and
     * positionSaved.
     */
    var playSavePosition: Long = 0
    /**
     * Track whose position was last saved; compared by id so one track is not saved twice.
     */
    private var playLastMusic: MusicInfo? = null
    /**
     * Latch that keeps the first saved position. It stays set until positionSaved is written
     * false.
     */
    private var isSavePositionValue = false

    /**
     * When this is non-empty and the requested room equals roomId, initRtc rejoins on the existing
     * engine without a new token. exit sets it back to empty.
     */
    var mainChannelName: String = ""
    /**
     * Local stream mute state from toggleMic, reapplied after each main join.
     */
    private var localAudioEnabled = true
    /**
     * Engine recording volume, twice the value given to changeMicVolume; the default of 200
     * matches an input of 100.
     */
    var micVolume = 200
    /**
     * Not changed by any code in this class. updateMainChannelOptions copies its custom audio,
     * media player and role fields, so only the subscribe and publish flags vary.
     */
    private val mediaOptions = ChannelMediaOptions()
    /**
     * Tasks that exit runs once after leaving the channel. They run only if an engine was
     * attached; otherwise the final clear drops them unrun.
     */
    val mTaskSet = ArrayList<Runnable>()
    /**
     * Remote uids kept muted on both channels. Copy-on-write lets callbacks iterate it while other
     * threads add to it or clear it.
     */
    private val mRemoteUsers = CopyOnWriteArraySet<Number>()
    /**
     * Listeners for main channel volume reports. Dispatch iterates an array copy, so the list can
     * change during a callback without breaking the loop.
     */
    private val mEventHandlerList = ArrayList<IKTVApiEventHandler?>()
    val eventHandlers get() = mEventHandlerList
    /**
     * Listeners for sub channel volume reports, fed through onLocalAudioVolume; exit clears them.
     */
    private val mSubChannelEventHandlerList = ArrayList<IKTVApiEventHandler?>()
    val subChannelHandlers get() = mSubChannelEventHandlerList

    /**
     * Holds the lazily created shared manager and its accessor.
     */
    companion object {

        private const val TAG = "RtcVoiceManager"

        /**
         * Public field for Java callers. getInstance fills it, and nothing in this class resets
         * it.
         */
        @JvmField
        var instance: RtcVoiceManager? = null

        /**
         * Both checks run under the same class lock, so the first caller creates the manager and
         * every later call returns that same object.
         */
        fun getInstance(): RtcVoiceManager {
            synchronized(RtcVoiceManager::class.java) {
                val current = instance
                if (current == null) {
                    synchronized(RtcVoiceManager::class.java) {
                        val create = instance
                        if (create == null) {
                            instance = RtcVoiceManager()
                        }
                    }
                }
            }
            return instance!!
        }
    }

    /**
     * Silences capture by setting the recording volume to 0 rather than muting the stream, so
     * toggleMic's mute state is left alone and openMic can restore micVolume later.
     */
    fun closeMic() {
        opened = false
        engine?.adjustRecordingSignalVolume(0)
    }

    /**
     * Main channel callbacks. It holds the manager and reads and writes its private fields
     * directly, which a nested class may do.
     */
    class EngineEventHandler(private val mContext: RtcVoiceManager) : IRtcEngineEventHandler() {

        /**
         * Runs the expiry handling again after a one-second delay. It must be called from a
         * coroutine, and it still obeys the tokenRenewing guard.
         */
        suspend fun onTokenPrivilegeWillExpireLater(token: String?) {
            delay(1000)
            onTokenPrivilegeWillExpire(token)
        }

        /**
         * Passes every volume report to each main listener, skipping null entries.
         */
        override fun onAudioVolumeIndication(speakers: Array<AudioVolumeInfo>, totalVolume: Int) {
            super.onAudioVolumeIndication(speakers, totalVolume)
            mContext.mEventHandlerList.toTypedArray().forEach {
                it?.onAudioVolumeIndication(speakers, totalVolume)
            }
        }

        override fun onUserJoined(uid: Int, elapsed: Int) {
            PLog.debug(TAG, "onUserJoined uid:" + uid + " elapsed:" + elapsed)
        }

        /**
         * Only logs the new audio route; the route itself is not tracked.
         */
        override fun onAudioRouteChanged(routing: Int) {
            mContext.diagnostics?.logStage("rtc_route routing=$routing")
        }

        /**
         * State 3 posts AudioServerEvent(1). Any other state first calls rememberPosition, so the
         * track position is saved before AudioServerEvent(0) is posted.
         */
        override fun onConnectionStateChanged(state: Int, reason: Int) {
            super.onConnectionStateChanged(state, reason)
            mContext.diagnostics?.logStage("rtc_connection state=$state reason=$reason")
            if (state == 3) {
                RxToolKit.post(ServerEvent.AudioServerEvent(1))
            } else {
                mContext.rememberPosition()
                RxToolKit.post(ServerEvent.AudioServerEvent(0))
            }
            PLog.logMessage("onConnectionStateChanged ---$state----$reason")
        }

        override fun onChannelMediaRelayStateChanged(state: Int, code: Int) {
            super.onChannelMediaRelayStateChanged(state, code)
            PLog.logMessage("onChannelMediaRelayStateChanged ---$state----$code")
        }

        /**
         * Only the channel equal to mainChannelId continues; joins reported for other channels are
         * logged and ignored.
         */
        override fun onJoinChannelSuccess(channel: String?, uid: Int, elapsed: Int) {
            if (!TextUtils.equals(channel, mContext.mainChannelId)) {
                PLog.logInfo(TAG, "ignore non-main channel join callback: $channel")
                return
            }
            mContext.diagnostics?.logStage("rtc_join_success channel=$channel sdkElapsedMs=$elapsed")
            PLog.debug(TAG, "onJoinChannelSuccess channel:" + channel + " uid:" + uid + " elapsed:" + elapsed)
            // The pending enter callback is called and then cleared, so a later rejoin will not
            // call it again.
            mContext.gmeEnterCallback?.let {
                it.onSuccess()
                mContext.gmeEnterCallback = null
            }
            // Mic volume and mute settings chosen before the join are applied to the newly joined
            // channel.
            if (mContext.opened) {
                mContext.openMic()
            } else {
                mContext.closeMic()
            }
            mContext.toggleMic(mContext.localAudioEnabled)
            RxToolKit.post(ServerEvent.AudioServerEvent(1))
        }

        /**
         * Case 710 marks mixing active and posts PALYING. Case 713 posts STOP and may advance to
         * the next track. Case 711 and every other state only clear the mixing flag.
         */
        override fun onAudioMixingStateChanged(state: Int, reason: Int) {
            super.onAudioMixingStateChanged(state, reason)
            when (state) {
                710 -> {
                    mContext.mAudioMixingState = true
                    EventBus.getDefault().post(FMEvent.FMMusicEvent("PALYING", mContext.currentMusic))
                }
                711 -> {
                    mContext.mAudioMixingState = false
                }
                713 -> {
                    mContext.mAudioMixingState = false
                    EventBus.getDefault().post(FMEvent.FMMusicEvent("STOP", mContext.currentMusic))
                    // Auto-advance happens only while still connected. playing and isPause are
                    // reset first, so rememberPosition cannot save a position for the finished
                    // track.
                    if (mContext.isConnected) {
                        mContext.playing = false
                        mContext.isPause = false
                        // autoPlayNext is false only after stop(false). startMusic sets it back to
                        // true, so a user stop does not advance but a track that ends by itself
                        // does.
                        if (mContext.autoPlayNext) {
                            // The finished track is marked down-ranked and a STOP download event
                            // is posted for it, if MusicStock knows its id.
                            var playId: String = mContext.getPlayId()
                            val findByOnlyId = MusicStock.findByOnlyId(playId)
                            if (findByOnlyId != null) {
                                findByOnlyId.state = MusicState.getStateDownRanked()
                                EventBus.getDefault().post(FMEvent.FMDownLoadEvent(findByOnlyId, 0, "STOP"))
                            }
                            // The next track is marked playing, saved and announced before
                            // playGmeMusic starts it. If there is no next track, playback simply
                            // ends.
                            val nextMusic = MusicStock.getNextMusic(playId)
                            if (nextMusic != null) {
                                nextMusic.state = MusicState.getStatePlayIng()
                                MusicStock.updateMusicInfo(nextMusic)
                                EventBus.getDefault().post(FMEvent.FMDownLoadEvent(nextMusic, -1, "PALYING"))
                                mContext.playGmeMusic(nextMusic, ParcelableDispatcher(22))
                            }

                        }
                    }
                }
                else -> {
                    mContext.mAudioMixingState = false
                }
            }
            // Any non-zero reason is logged with the current track's ids, whatever the state was.
            if (reason != 0) {
                var mMusicInfo = mContext.currentMusic
                PLog.logMessage("${mMusicInfo?.music_id}----${mMusicInfo?.song_name}----$reason")
            }
        }

        /**
         * Any error fails a pending main join and reports the audio server as down, even for
         * errors that are not about joining.
         */
        override fun onError(stats: Int) {
            mContext.diagnostics?.logStage("rtc_error code=$stats")
            super.onError(stats)
            PLog.debug(TAG, "onError stats:" + stats)
            // The callback is cleared before onFailure runs, so it fires only once.
            mContext.gmeEnterCallback?.let {
                mContext.gmeEnterCallback = null
                it.onFailure("rtc error: $stats")
            }
            RxToolKit.post(ServerEvent.AudioServerEvent(0))
        }

        override fun onUserOffline(uid: Int, reason: Int) {
            PLog.debug(TAG, "onUserOffline uid:" + uid + " reason:" + reason)
        }

        override fun onLocalAudioStateChanged(state: Int, error: Int) {
            mContext.diagnostics?.logStage("rtc_local_audio state=$state error=$error")
        }

        override fun onLeaveChannel(stats: RtcStats?) {
            mContext.diagnostics?.logStage("rtc_leave")
            PLog.debug(TAG, "onLeaveChannel stats:" + stats)
        }

        /**
         * Requests a fresh token for the current room. While a request is outstanding, further
         * warnings only bump the counter.
         */
        override fun onTokenPrivilegeWillExpire(token: String?) {
            super.onTokenPrivilegeWillExpire(token)
            mContext.tokenExpireCount++
            if (mContext.tokenRenewing) return
            val rid = mContext.roomId
            if (rid.isNullOrEmpty()) {
                PLog.logWarn(TAG, "onTokenPrivilegeWillExpire skip, current roomId is empty")
                return
            }
            mContext.tokenRenewing = true
            // TokenCallback gets this handler and the expiring token, with 1 where
            // startShareRoomLater passes 0.
            ApiManager.getAgoraToken(TokenCallback(mContext, rid, this, token, 1), rid)
        }
    }

    /**
     * Callbacks for one sub connection. The connection it was built for is kept so callbacks from
     * a released or replaced connection can be recognised.
     */
    class SubChannelEventHandler(
        private val mContext: RtcVoiceManager,
        private val mConnection: RtcConnection,
        private val mEngine: RtcEngineEx
    ) : IRtcEngineEventHandler() {

        /**
         * Passes sub channel volume reports to the sub listeners through onLocalAudioVolume.
         */
        override fun onAudioVolumeIndication(speakers: Array<AudioVolumeInfo>, totalVolume: Int) {
            super.onAudioVolumeIndication(speakers, totalVolume)
            mContext.mSubChannelEventHandlerList.toTypedArray().forEach {
                it?.onLocalAudioVolume(speakers, totalVolume)
            }
        }

        /**
         * Renews the sub token for the current subChannelId. If the sub channel has already been
         * released, the warning is dropped.
         */
        override fun onTokenPrivilegeWillExpire(token: String?) {
            super.onTokenPrivilegeWillExpire(token)
            val channelId = mContext.subChannelId ?: return
            ApiManager.getAgoraToken(CallbackDispatcher9(3, mContext, mConnection), channelId)
        }

        /**
         * A failed sub connection hands the connection and the current channel id to
         * DispatchRunnable13 on the UI thread.
         */
        override fun onConnectionStateChanged(state: Int, reason: Int) {
            super.onConnectionStateChanged(state, reason)
            if (state == RtcConnection.CONNECTION_STATE_TYPE.getValue(RtcConnection.CONNECTION_STATE_TYPE.CONNECTION_STATE_FAILED)) {
                PLog.logWarn(TAG, "sub channel connection failed, reason=$reason")
                ThreadToolKit.runOnUi(DispatchRunnable13(mContext, 3, mConnection, mContext.subChannelId))
            }
        }

        /**
         * Error 17 goes down the same UI-thread path as a failed connection; other errors are
         * ignored here.
         */
        override fun onError(error: Int) {
            super.onError(error)
            if (error == 17) {
                PLog.logWarning(TAG, "sub channel join rejected, retry with new token")
                ThreadToolKit.runOnUi(DispatchRunnable13(mContext, 3, mConnection, mContext.subChannelId))
            }
        }

        /**
         * Both the connection object and the channel id must still match the manager's current sub
         * channel; otherwise the join belongs to a released connection and is ignored.
         */
        override fun onJoinChannelSuccess(channel: String?, uid: Int, elapsed: Int) {
            super.onJoinChannelSuccess(channel, uid, elapsed)
            if (mContext.subConnection !== mConnection || !TextUtils.equals(mContext.subChannelId, channel)) {
                PLog.logInfo(TAG, "sub channel joined callback expired, channel=$channel")
                return
            }
            // Enables volume reports on this connection, so the sub listeners start receiving
            // them.
            mEngine.enableAudioVolumeIndicationEx(50, 10, true, mConnection)
            // Remote audio on the new connection follows remoteAudioMuted, and every uid in
            // mRemoteUsers is muted on it.
            mContext.engine?.let { mainEngine ->
                mainEngine.muteAllRemoteAudioStreamsEx(!mContext.remoteAudioMuted, mConnection)
                mContext.mRemoteUsers.forEach {
                    mainEngine.muteRemoteAudioStreamEx(it.toInt(), true, mConnection)
                }
            }
            // The main channel then stops publishing the microphone, and the pending callback is
            // taken and cleared before it runs.
            mContext.updateMainChannelOptions(false)
            val callback = mContext.subCallback
            mContext.subCallback = null
            callback?.onSuccess()
        }
    }

    /**
     * Tears down the whole session. It bumps joinSequence first so delayed retries from the old
     * session see a mismatch, then clears room state and releases the sub channel while the engine
     * is still set.
     */
    fun exit(callback: Runnable?) {
        joinSequence++
        mAudioMixingState = false
        isJoinSuccess = false
        mainChannelName = ""
        roomId = null
        mRemoteUsers.clear()
        // Must run before engine is nulled, because releaseSubChannel needs the engine to remove
        // the handler and leave.
        releaseSubChannel()
        mainChannelState = null
        mainChannelId = null
        // Engine errors while leaving are logged and do not stop the teardown.
        engine?.let {
            try {
                it.enableInEarMonitoring(false, 1)
                it.leaveChannel()
            } catch (e: Throwable) {
                LogStringUtils.debugLogThrowable("exit: leaveChannel failed: ", TAG, e)
            }
            // engine is nulled before the queued tasks run, so any task that calls back into this
            // manager finds no engine.
            engine = null
            //退出后将未处理的任务进行执行
            try {
                val runnables = mTaskSet.toTypedArray()
                mTaskSet.clear()
                PLog.logInfo(TAG, "length:" + runnables.size)
                runnables.forEach { it.run() }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
        // Listeners and tasks are cleared even when no engine was attached, and the callback runs
        // last.
        mEventHandlerList.clear()
        mSubChannelEventHandlerList.clear()
        mTaskSet.clear()
        callback?.run()
    }

    /**
     * Joins the main channel for a room.
     */
    fun initRtc(roomId: String?, isAudioRoutetoSpeaker: Boolean, runnable: GMEEnterCallback?) {
        PLog.debug(TAG, "onJoinChannelSuccess init initRtc")
        // The captured sequence goes to RtcInitCallback so its reply can be compared with session.
        joinSequence++
        val sequence = joinSequence
        // Set when the join starts rather than when it succeeds; playGmeMusic checks only this
        // flag.
        isJoinSuccess = true
        // Same non-empty channel name and same room: leave and rejoin on the existing engine with
        // a null token, without a new token request.
        if (!TextUtils.isEmpty(mainChannelName) && TextUtils.equals(this.roomId, roomId)) {
            engine?.let {
                instance?.let {
                    // A non-zero leave result is only logged. A non-zero join result, or a null
                    // one, fails the callback; success stores the room and reports success at
                    // once, before the engine callback.
                    val result = it.engine?.leaveChannel()
                    if (result != 0) {
                        PLog.logWarning(TAG, "leaveChannel() called error: $result")
                    }
                }
                instance?.let {
                    val result = it.engine?.joinChannel(it.mainChannelName, roomId, null, GlobalUserState.getGlobalState().userUid.toInt())
                    if (result != 0) {
                        PLog.logWarning(TAG, "joinChannel() called error: $result")
                        runnable?.onFailure("error")
                    } else {
                        it.roomId = roomId
                        runnable?.onSuccess()
                    }
                }
            }
        } else {
            // Otherwise the room is stored before the token request, so token renewal and a later
            // rejoin check see it.
            this.roomId = roomId
            ApiManager.getAgoraToken(RtcInitCallback(sequence, this, roomId, isAudioRoutetoSpeaker, runnable), roomId)
        }
    }

    /**
     * Retries initRtc after one second, unless a join or exit has bumped joinSequence since the
     * caller read session. For example, session 4 with joinSequence now 5 returns without joining.
     */
    suspend fun initRtcLater(session: Int, roomId: String?, isAudioRoutetoSpeaker: Boolean, runnable: GMEEnterCallback?) {
        delay(1000)
        if (session != joinSequence) return
        initRtc(roomId, isAudioRoutetoSpeaker, runnable)
    }

    /**
     * After one second, requests a token for the given room and passes a new relay configuration
     * and the uid to TokenCallback, mode 0. joinSequence is not checked.
     */
    suspend fun startShareRoomLater(uid: String, roomId: String) {
        delay(1000)
        val configuration = ChannelMediaRelayConfiguration()
        ApiManager.getAgoraToken(TokenCallback(this, roomId, configuration, uid, 0), roomId)
    }

    /**
     * Halves the input before applying it; for example, 100 becomes 50.
     */
    override fun changeAccompanyVolume(volume: Int) {
        engine?.adjustAudioMixingVolume(volume / 2)
    }

    /**
     * Stores double the value and applies it only while the mic is open; otherwise openMic applies
     * it later. For example, 60 becomes 120.
     */
    override fun changeMicVolume(volume: Int) {
        micVolume = volume * 2
        engine?.let {
            if (opened) {
                it.adjustRecordingSignalVolume(micVolume)
            }
        }
    }

    /**
     * True only when an engine exists and reports the connected state; a null engine counts as
     * disconnected.
     */
    val isConnected: Boolean
        get() {
            val e = engine
            return e != null && e.connectionState == RtcConnection.CONNECTION_STATE_TYPE.getValue(RtcConnection.CONNECTION_STATE_TYPE.CONNECTION_STATE_CONNECTED)
        }

    /**
     * Returns false only when there is no engine or the channel id is null or empty. True means
     * the request was accepted, not that the join has finished.
     */
    fun joinSubChannel(channelId: String?, gmeEnterCallback: GMEEnterCallback?): Boolean {
        val mEngine = engine ?: return false
        if (channelId.isNullOrEmpty()) return false
        // Already in that sub channel: report success at once without joining again.
        if (TextUtils.equals(subChannelId, channelId) && subConnection != null) {
            gmeEnterCallback?.onSuccess()
            return true
        }
        // Switching channels: mic publishing on the main channel is restored before the old sub
        // channel is left.
        if (subConnection != null) {
            updateMainChannelOptions(true)
            releaseSubChannel()
        }
        // Bumping the sequence here also makes any pending initRtcLater retry return without
        // joining.
        joinSequence++
        val realSequence = joinSequence
        PLog.logInfo(TAG, "joinSubChannel main=$mainChannelId team=$channelId")
        // JoinSubChannelCallback gets the sequence and the engine captured at the start of this
        // call.
        ApiManager.getAgoraToken(JoinSubChannelCallback(realSequence, this, mEngine, channelId, gmeEnterCallback), channelId)
        return true
    }

    /**
     * Marks the mic open and restores capture at micVolume; with no engine, only the flag changes.
     */
    fun openMic() {
        opened = true
        engine?.adjustRecordingSignalVolume(micVolume)
        PLog.logInfo(TAG, "openMic:$opened---$micVolume")
    }

    /**
     * Unmutes all remote audio on the main and sub channels, then mutes each uid in mRemoteUsers
     * again on both, and sets playback volume. Nothing happens without an engine.
     */
    fun setRemoteVolume(openSpeaker: Boolean) {
        engine?.let { mEngine ->
            remoteAudioMuted = true
            mEngine.muteAllRemoteAudioStreams(false)
            subConnection?.let { mEngine.muteAllRemoteAudioStreamsEx(false, it) }
            if (mRemoteUsers.isNotEmpty()) {
                mRemoteUsers.forEach { uid ->
                    val numberUid = uid.toInt()
                    engine?.muteRemoteAudioStream(numberUid, true)
                    subConnection?.also {
                        engine?.muteRemoteAudioStreamEx(numberUid, true, it)
                    }
                }
            }
            val r = mEngine
            if (r != null) {
                // 100 * 3 / 2 is 150 in integer arithmetic.
                mEngine.adjustPlaybackSignalVolume(100 * 3 / 2)
                PLog.logInfo(TAG, "setRemoteVolume, volume = " + 100 * 3 / 2)
            } else {
                PLog.logWarning(TAG, "setRemoteVolume: mRtcEngine is null, ignored")
            }
            // The speakerphone is only ever switched on here; false leaves the current route as it
            // is.
            if (openSpeaker) {
                diagnostics?.logStage("set_speaker_before enabled=true")
                val r = engine?.setEnableSpeakerphone(true)
                diagnostics?.logStage("set_speaker_after result=$r")
            }
        }
    }

    /**
     * The engine position is read only while mixing is active; otherwise, or with no engine, it
     * returns 0.
     */
    override fun getCurrentPosition(): Long {
        if (mAudioMixingState) {
            engine?.let { mEngine ->
                return mEngine.audioMixingCurrentPosition.toLong()
            }
        }
        return 0
    }

    /**
     * Same rule as getCurrentPosition: the duration is 0 unless mixing is active and an engine
     * exists.
     */
    override fun getMusicMaxLength(): Long {
        if (mAudioMixingState) {
            engine?.let { mEngine ->
                return mEngine.audioMixingDuration.toLong()
            }
        }
        return 0
    }

    /**
     * Returns an empty string when no track is set.
     */
    override fun getPlayId(): String {
        return currentMusic?.obtainOnlyId().orEmpty()
    }

    /**
     * Starts mixing the file with loopback off and one cycle. The accompaniment volume is set and
     * auto-advance re-enabled even when the start fails, but listeners are told only on success.
     */
    fun startMusic(path: String?): Boolean {
        // With a null engine the comparison is null == 0, which is false.
        val result = engine?.startAudioMixing(path, false, 1) == 0
        changeAccompanyVolume(GmeEngineConfig.defaultAccompanyVolume)
        autoPlayNext = true
        if (result) {
            playing = true
            isPause = false
            // A missing context or a null value counts as not visible.
            val visible = musicPlayContext?.isSongInfoVisible()?.value as Boolean? ?: false
            val currentMusic = this.currentMusic
            // The track id falls back from music_id to t_id to id. For example, an empty music_id
            // with t_id "7" sends "7", and all three empty sends "".
            val trackId = when {
                !TextUtils.isEmpty(currentMusic?.music_id) -> currentMusic?.music_id
                !TextUtils.isEmpty(currentMusic?.t_id) -> currentMusic?.t_id
                TextUtils.isEmpty(currentMusic?.id) -> ""
                else -> currentMusic?.id
            }
            musicPlayContext?.sendStartSong(
                    currentMusic?.song_name ?: "",
                    currentMusic?.obtainOnlyId() ?: "",
                    visible,
                    currentMusic?.author_name ?: "",
                    currentMusic?.img ?: "",
                    currentMusic?.song_type,
                    currentMusic?.song_id,
                    trackId,
                    currentMusic?.hash,
                    currentMusic?.play_url
            )
        }
        return result
    }

    /**
     * Does nothing until initRtc has been called. When disconnected, it rejoins the FM room first
     * and plays on success. callback fires only if playback starts, and a failed rejoin is
     * ignored.
     */
    override fun playGmeMusic(musicInfo: MusicInfo, callback: GMECallback) {
        if (isJoinSuccess) {
            val context = ContextHelper.getFMRoomContext()
            if (!isConnected) {
                initRtc(context?.getRoomId(), false, object : GMEEnterCallback {
                    override fun onSuccess() {
                        if (playFmMusic(musicInfo)) {
                            callback.onSuccess()
                        }
                    }

                    override fun onFailure(msg: String?) {
                    }
                })
            } else {
                if (playFmMusic(musicInfo)) {
                    callback.onSuccess()
                }
            }
        }
    }

    fun playFmMusic(musicInfo: MusicInfo): Boolean {
        PLog.logInfo(TAG, "playFM music = " + musicInfo)
        // A null result means there is no local file for play_url, which shows the bad-file toast.
        val dest = FileToolKit.loadFmMusicFile(musicInfo.play_url)
        if (dest != null) {
            val fileName = dest.absolutePath
            val parse = Uri.parse(fileName)
            var filePath = fileName
            // Only a file scheme is stripped to its path; an absolute path with no scheme is used
            // unchanged.
            if (TextUtils.equals("file", parse.scheme)) {
                filePath = parse.path
            }
            CommonHelper.logInfoConcatenated("playFM path = ", filePath, TAG)
            try {
                // currentMusic and the context are updated before startMusic, because startMusic
                // reports whatever track is current.
                currentMusic = musicInfo
                musicPlayContext?.refreshMusic(musicInfo)
                val playFM = startMusic(filePath)
                PLog.logInfo(TAG, "playFM start = " + playFM)
                return playFM
            } catch (e: Error) {
                e.printStackTrace()
                ToastToolKit.showRes(R.string.str_music_tip_not_support)
                CommonHelper.logInfoConcatenated("error occur when start company:", e.message, TAG)

            }
        } else {
            ToastToolKit.showRes(R.string.str_file_wrong)
        }
        return false
    }

    /**
     * Marks the state as playing and announces the track before calling the engine. Listeners
     * therefore see it as playing even if resumeAudioMixing fails or there is no engine, in which
     * case it returns false.
     */
    override fun resume(): Boolean {
        return try {
            playing = true
            isPause = false
            EventBus.getDefault().post(FMEvent.FMMusicEvent("RESUME", currentMusic))
            val visible = musicPlayContext?.isSongInfoVisible()?.value as Boolean? ?: false
            val currentMusic = this.currentMusic
            val trackId = when {
                !TextUtils.isEmpty(currentMusic?.music_id) -> currentMusic?.music_id
                !TextUtils.isEmpty(currentMusic?.t_id) -> currentMusic?.t_id
                TextUtils.isEmpty(currentMusic?.id) -> ""
                else -> currentMusic?.id
            }
            musicPlayContext?.sendStartSong(
                    currentMusic?.song_name ?: "",
                    currentMusic?.obtainOnlyId() ?: "",
                    visible,
                    currentMusic?.author_name ?: "",
                    currentMusic?.img ?: "",
                    currentMusic?.song_type,
                    currentMusic?.song_id,
                    trackId,
                    currentMusic?.hash,
                    currentMusic?.play_url
            )
            engine?.resumeAudioMixing() == 0
        } catch (e: Exception) {
            CommonHelper.logInfoConcatenated("error occur when gme resume, error is: ", e.message, TAG)
            false
        }
    }

    /**
     * The position is narrowed to Int, so values outside Int range wrap.
     */
    override fun seek(position: Long) {
        PLog.logInfo(TAG, "seek to " + position + ", code = " + engine?.setAudioMixingPosition(position.toInt()))
    }

    /**
     * Clears the track in the context and tells listeners before stopping. The stop result is true
     * only when the engine returns 0.
     */
    override fun stop(autoPlayNext: Boolean): Boolean {
        musicPlayContext?.refreshMusic(null)
        musicPlayContext?.sendStopSong(autoPlayNext)
        return try {
            // Stored before stopAudioMixing, so the mixing state callback that follows reads this
            // value.
            this.autoPlayNext = autoPlayNext
            engine?.stopAudioMixing() == 0
        } catch (e: Exception) {
            PLog.logInfo(TAG, "error occur when gme stop, error is: " + e.message)
            e.printStackTrace()
            false
        }
    }

    override fun isPause(): Boolean {
        return isPause
    }

    override fun isPlay(): Boolean {
        return playing
    }

    /**
     * Unlike stop, pause leaves autoPlayNext and the context's track unchanged, and always sends
     * sendStopSong(false).
     */
    override fun pause(): Boolean {
        return try {
            playing = false
            isPause = true
            EventBus.getDefault().post(FMEvent.FMMusicEvent("PAUSE", currentMusic))
            musicPlayContext?.sendStopSong(false)
            engine?.pauseAudioMixing() == 0
        } catch (e: Exception) {
            e.printStackTrace()
            CommonHelper.logInfoConcatenated("error occur when gme pause, error is: ", e.message, TAG)
            false
        }
    }

    /**
     * Saves the position once per track: only while playing, only when the current track id
     * differs from the last saved one, and only if no saved value is pending.
     */
    fun rememberPosition() {
        // For example, a disconnect at position 42000 stores 42000. A second disconnect keeps
        // 42000 until positionSaved is set to false.
        if (playing && !TextUtils.equals(playLastMusic?.id, currentMusic?.id) && !isSavePositionValue) {
            playSavePosition = getCurrentPosition()
            playLastMusic = currentMusic
            isSavePositionValue = true
        }
    }

    /**
     * Removes the handler before leaving, so the old connection stops delivering callbacks. The
     * fields are cleared even without an engine, and a pending subCallback is dropped without
     * being called.
     */
    fun releaseSubChannel() {
        val r = engine
        val c = subConnection
        if (r != null && c != null) {
            try {
                r.removeHandler(subChannelHandler)
                r.leaveChannelEx(c)
            } catch (e: Throwable) {
                LogStringUtils.debugLogThrowable("releaseSubChannel failed: ", TAG, e)
            }
        }
        subConnection = null
        subChannelHandler = null
        subChannelId = null
        subCallback = null
    }

    /**
     * Sends engine tuning as JSON parameter strings, one setParameters call each. With no engine,
     * every call is skipped.
     */
    private fun applyAudioParameters() {
        engine?.setParameters(
                """
    {

    "che.audio.enable.nsng":true,
    "che.audio.ains_mode":2,
    "che.audio.ns.mode":2,
    "che.audio.nsng.lowerBound":80,
    "che.audio.nsng.lowerMask":50,
    "che.audio.nsng.statisticalbound":5,
    "che.audio.nsng.finallowermask":30
    }
    """.trimIndent())

        engine?.setParameters("{\"che.audio.aec.enable\": true}")
        engine?.setParameters("{\"che.audio.agc.enable\": true}")
        engine?.setParameters("{\"che.audio.ans.enable\": true}")
        engine?.setParameters("{\"che.audio.md.enable\": false}")
        engine?.setParameters("{\"rtc.enable_nasa2\": true}")
        engine?.setParameters("{\"rtc.ntp_delay_drop_threshold\":1000}")
        engine?.setParameters("{\"rtc.net.maxS2LDelay\": 800}")
        engine?.setParameters("{\"che.audio.neteq.enable_stable_playout\":false}")
        engine?.setParameters("{\"che.audio.neteq.targetlevel_offset\": 20}")
        engine?.setParameters("{\"rtc.net.maxS2LDelayBroadcast\":400}")
        engine?.setParameters("{\"che.audio.neteq.prebuffer\":true}")
        engine?.setParameters("{\"che.audio.neteq.prebuffer_max_delay\":600}")
        engine?.setParameters("{\"che.audio.max_mixed_participants\": 8}")
        engine?.setParameters("{\"che.audio.custom_bitrate\": 48000}")
        //开启 APM 异步处理
        engine?.setParameters("{\"che.audio.uplink_apm_async_process\": true}")
        engine?.setParameters("{\"che.audio.aec.split_srate_for_48k\": 16000}")
        //ans有效降噪阈值
        engine?.setParameters("{\"che.audio.ans.noise_gate\": 20}")
        engine?.setParameters("{\"che.audio.enable_estimated_device_delay\":false}")
        engine?.setParameters("{\"rtc.video.enable_sync_render_ntp_broadcast\":false}")
        engine?.setParameters("{\"rtc.video.enable_sync_render_ntp\":false}")
    }

    /**
     * Sets the main channel's subscribe and publish flags.
     */
    private fun updateMainChannelOptions(publishMicrophone: Boolean) {
        val currentState = mainChannelState
        // Skips the call when the last applied state already has this publish flag.
        if (currentState?.first == true && currentState.second == publishMicrophone) {
            LogStringUtils.logConcatBool("main channel voice unchanged, skip subscribe=true publish=", publishMicrophone, TAG)
            return
        }
        // Options are built from scratch, subscribing to audio only and never to video or camera
        // publishing.
        val options = ChannelMediaOptions()
        options.autoSubscribeAudio = true
        options.autoSubscribeVideo = false
        options.publishCameraTrack = false
        options.publishMicrophoneTrack = publishMicrophone
        options.publishCustomAudioTrack = mediaOptions.publishCustomAudioTrack
        options.publishMediaPlayerId = mediaOptions.publishMediaPlayerId
        options.enableAudioRecordingOrPlayout = true
        options.clientRoleType = mediaOptions.clientRoleType
        options.channelProfile = 1
        // A null engine yields -1. The state is recorded even when the result is an error or -1,
        // so the same request is not retried.
        val result = engine?.updateChannelMediaOptions(options) ?: -1
        PLog.logInfo(TAG, "main channel voice subscribe=true publish=$publishMicrophone result=$result")
        mainChannelState = Pair(true, publishMicrophone)
    }

    /** The join generation; a token reply for an older join is stale. */
    val session: Int
        get() = joinSequence

    /** Whether the local stream is unmuted (toggleMic). */
    val isMicEnabled: Boolean
        get() = localAudioEnabled

    /** Whether rememberPosition saved a track to recover, and that track. */
    var positionSaved: Boolean
        get() = isSavePositionValue
        set(value) {
            isSavePositionValue = value
        }
    /**
     * Track that the saved position belongs to, readable and writable alongside positionSaved.
     */
    var lastMusic: MusicInfo?
        get() = playLastMusic
        set(value) {
            playLastMusic = value
        }

    /**
     * Mutes or unmutes the published stream without touching capture volume. The stored value is
     * reapplied after the next main join.
     */
    fun toggleMic(opened: Boolean) {
        LogStringUtils.logConcatBool("toggleMic:", opened, TAG)
        localAudioEnabled = opened
        engine?.muteLocalAudioStream(!opened)
    }

}
