package cybemex.project.common.engine.ktvapi

import android.os.Handler
import android.os.Looper
import com.garteria.PLog
import cybemex.project.music.musiccompany.concrete.MusicDownLoader
import io.agora.mediaplayer.IMediaPlayer
import io.agora.rtc2.ChannelMediaOptions
import io.agora.rtc2.Constants
import io.agora.rtc2.RtcConnection
import io.agora.rtc2.RtcEngineEx
import java.util.concurrent.Executors
import java.util.concurrent.ScheduledExecutorService
import java.util.concurrent.ScheduledFuture
import java.util.concurrent.TimeUnit
import unnamed.KTVJoinChorusCallback

/**
 * The KTV scene over the Agora engine that RtcEngineManager owns: the singer role (solo, lead,
 * co-singer in the chorus sub channel, audience), the accompaniment player and the lyric clock
 * that [KTVApiImplDisplayLrcTask] turns into the lyric view's progress.
 */
class KTVApiImpl : KTVApi {

    val tag = "KTV_API_LOG"

    @JvmField var rtcEngine: RtcEngineEx? = null
    @JvmField var channelName: String? = null
    @JvmField var localUid = 0
    @JvmField var musicPlayer: IMediaPlayer? = null
    @JvmField var isAnchor = false
    @JvmField var professionalMode = false
    @JvmField var iRtcKtvView: RctILrcView? = null
    @JvmField var currentPitchValue = 0.0
    // the player's last position and when it was read, for the lyric clock and the company view
    @JvmField var lastPosition = 0L
    @JvmField var lastPositionTime: Long? = null

    var lrcStartTime: Long? = null
    var lrcOffset = 0L
    var isReleased = false
    var isStopped = true
    var singerRole = KTVSingRole.Audience
    var songCode: String? = null
    val eventHandlers = ArrayList<IKTVApiEventHandler>()

    private var subConnection: RtcConnection? = null
    private val mainHandler = Handler(Looper.getMainLooper())
    private val scheduler: ScheduledExecutorService = Executors.newSingleThreadScheduledExecutor()
    private var lrcFuture: ScheduledFuture<*>? = null

    fun runOnUiThreadAsyncNoDelay(runnable: Runnable) {
        mainHandler.post(runnable)
    }

    /** Professional mode: high quality stereo music profile; off goes back to the default. */
    fun applyProfessionalMode() {
        rtcEngine?.setAudioProfile(if (professionalMode) Constants.AUDIO_PROFILE_MUSIC_HIGH_QUALITY_STEREO else Constants.AUDIO_PROFILE_DEFAULT)
    }

    private fun publish(singing: Boolean) {
        val options = ChannelMediaOptions()
        options.clientRoleType = if (singing || isAnchor) Constants.CLIENT_ROLE_BROADCASTER else Constants.CLIENT_ROLE_AUDIENCE
        options.publishMicrophoneTrack = singing
        options.publishMediaPlayerAudioTrack = singing && musicPlayer != null
        musicPlayer?.let { options.publishMediaPlayerId = it.mediaPlayerId }
        rtcEngine?.updateChannelMediaOptions(options)
    }

    fun switchSingerRole(newRole: KTVSingRole, switchRoleStateListener: ISwitchRoleStateListener?) {
        val oldRole = singerRole
        PLog.logInfo(tag, "switchSingerRole oldRole:$oldRole, newRole:$newRole")
        singerRole = newRole
        when {
            newRole == KTVSingRole.CoSinger && oldRole == KTVSingRole.Audience ->
                joinChorus2ndChannel(newRole, KTVApiImplSwitchRoleListenerFirstListener(this, switchRoleStateListener, oldRole, newRole))
            newRole == KTVSingRole.LeadSinger && oldRole == KTVSingRole.Audience -> {
                publish(true)
                joinChorus2ndChannel(newRole, KTVApiImplSwitchRoleListenerFirstOtherListener(this, switchRoleStateListener, oldRole, newRole))
            }
            newRole == KTVSingRole.LeadSinger && oldRole == KTVSingRole.SoloSinger ->
                joinChorus2ndChannel(newRole, KTVApiImplSwitchRoleHandlersFirstListener(this, switchRoleStateListener, oldRole, newRole))
            else -> {
                if (oldRole == KTVSingRole.CoSinger || oldRole == KTVSingRole.LeadSinger) leaveChorus2ndChannel()
                publish(newRole != KTVSingRole.Audience)
                eventHandlers.forEach { it.onSingRoleChanged(oldRole, newRole) }
                switchRoleStateListener?.onSwitchRoleSuccess()
            }
        }
    }

    /** Called when joining the chorus failed: the role falls back to audience. */
    fun revertSingRole(failedRole: KTVSingRole) {
        PLog.logInfo(tag, "revertSingRole failedRole:$failedRole")
        singerRole = KTVSingRole.Audience
        leaveChorus2ndChannel()
        publish(false)
    }

    private fun joinChorus2ndChannel(newRole: KTVSingRole, listener: OnJoinChorusStateListener) {
        val engine = rtcEngine
        if (engine == null) {
            listener.onJoinChorusFailed(KTVJoinChorusFailReason.JOIN_CHANNEL_FAIL)
            return
        }
        val connection = RtcConnection((channelName ?: "") + "_ex", localUid)
        val options = ChannelMediaOptions()
        options.clientRoleType = Constants.CLIENT_ROLE_BROADCASTER
        options.autoSubscribeAudio = newRole != KTVSingRole.LeadSinger
        options.publishMicrophoneTrack = newRole == KTVSingRole.LeadSinger
        val callback = KTVJoinChorusCallback(listener, 0)
        subConnection = connection
        val ret = engine.joinChannelEx(null, connection, options,
                KTVApiImplJoinChorus2ndChannelHandler(this, newRole, { code -> callback.invoke(code) }, connection))
        if (ret != 0) {
            subConnection = null
            listener.onJoinChorusFailed(KTVJoinChorusFailReason.JOIN_CHANNEL_FAIL)
        }
    }

    private fun leaveChorus2ndChannel() {
        val connection = subConnection ?: return
        subConnection = null
        rtcEngine?.leaveChannelEx(connection)
    }

    /** Remembers the song that the next load plays. */
    fun loadSongCode(position: Long, songCode: String?) {
        this.songCode = songCode
        lrcOffset = position
    }

    fun loadMusic(songCode: String?, config: KTVLoadMusicConfiguration) {
        this.songCode = songCode
        if (config.mode != KTVLoadMusicMode.LOAD_LRC_ONLY && songCode != null) {
            val player = musicPlayer ?: rtcEngine?.createMediaPlayer()?.also { musicPlayer = it }
            player?.stop()
            player?.open(songCode, 0)
            if (config.autoPlay) player?.play()
            publish(singerRole != KTVSingRole.Audience)
        }
        if (config.mode != KTVLoadMusicMode.LOAD_MUSIC_ONLY) startDisplayLrc()
    }

    /** Fetches the accompaniment of playUrl into the local backing store. */
    fun download(playUrl: String) {
        MusicDownLoader.download(playUrl, KTVApiImplDownloadCallback(songCode, this), 0)
    }

    /** Runs the lyric clock: the player's position every 200 ms, the view every 20 ms. */
    fun startDisplayLrc() {
        isStopped = false
        if (lrcFuture != null) return
        val display = KTVApiImplDisplayLrcTask(this)
        lrcFuture = scheduler.scheduleAtFixedRate({
            val player = musicPlayer
            val now = System.currentTimeMillis()
            synchronized(this) {
                if (!isStopped && player != null && player.state == io.agora.mediaplayer.Constants.MediaPlayerState.PLAYER_STATE_PLAYING
                        && (lastPositionTime == null || now - lastPositionTime!! >= 200)) {
                    val position = player.playPosition
                    lastPosition = position
                    lastPositionTime = now
                    lrcOffset = position
                    lrcStartTime = now
                }
            }
            display.run()
        }, 0, 20, TimeUnit.MILLISECONDS)
    }

    fun stopDisplayLrc() {
        synchronized(this) {
            isStopped = true
            lrcFuture?.cancel(false)
            lrcFuture = null
            lrcStartTime = null
        }
    }

    override fun release() {
        if (isReleased) return
        isReleased = true
        stopDisplayLrc()
        scheduler.shutdown()
        leaveChorus2ndChannel()
        musicPlayer?.stop()
        musicPlayer?.destroy()
        musicPlayer = null
        iRtcKtvView = null
        eventHandlers.clear()
    }
}
