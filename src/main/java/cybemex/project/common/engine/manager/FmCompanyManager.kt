/*
 * Provides one facade for room audio: each call is forwarded to a GME backend
 * (FMRoomGmeSDKManager) or to the shared RtcVoiceManager, depending on myIsGme. setRoomContextImpl
 * must run first. Until it does, both backends are null, so commands do nothing and the nullable
 * getters return null. On the RTC side, room sharing first fetches a token through ApiManager, and
 * TokenCallback then completes the relay configuration. onDestroy releases the RTC engine and
 * cancels its coroutine scope, which also drops any pending token retries.
 */
package cybemex.project.common.engine.manager

import com.mirezo.action.Keepable
import io.agora.rtc2.RtcEngine
import io.agora.rtc2.video.ChannelMediaRelayConfiguration
import kotlinx.coroutines.cancel
import cybemex.project.common.engine.context.IMusicPlayContext
import cybemex.project.common.engine.gme.GMEEnterCallback
import cybemex.project.common.engine.gme.GmeEngineConfig
import cybemex.project.common.engine.gme.IMusicPlayer
import cybemex.project.common.engine.ktvapi.RtcVoiceManager
import cybemex.project.common.engine.ktvapi.TokenCallback
import cybemex.project.common.manager.ApiManager
import cybemex.project.fmroom.gme.FMRoomGmeSDKManager
import cybemex.project.music.MusicStock
import unnamed.ListenerDispatcher

class FmCompanyManager : Keepable {
    private var fmRoomGmeSDKManager: FMRoomGmeSDKManager? = null
    private var rtcEngine: RtcVoiceManager? = null
    var myIsGme = false

    fun setRoomContextImpl(isGme: Boolean, context: IMusicPlayContext?) {
        // Tears down any previous engine before the backend is switched.
        onDestroy()
        myIsGme = isGme
        if (isGme) {
            // A null context leaves the GME manager null, so GME-mode calls become no-ops.
            fmRoomGmeSDKManager = context?.let { FMRoomGmeSDKManager(it) }
        } else {
            // The shared singleton gets this context attached, and onDestroy detaches it again.
            rtcEngine = RtcVoiceManager.getInstance().also { it.musicPlayContext = context }
        }
    }

    fun getMusicPlayer(): IMusicPlayer? {
        return if (myIsGme) fmRoomGmeSDKManager else rtcEngine
    }

    fun startShareRoom(targetChannelName: String?, targetToken: String?) {
        if (myIsGme) {
            fmRoomGmeSDKManager?.run { startShareRoom(targetChannelName, targetToken) }
        } else {
            rtcEngine?.run {
                // Starts empty and is only filled inside TokenCallback mode 0 once the token
                // arrives. targetToken travels as the callback's extra and is passed along on
                // retries.
                val configuration = ChannelMediaRelayConfiguration()
                ApiManager.getAgoraToken(
                    TokenCallback(
                        this,
                        targetChannelName,
                        configuration,
                        targetToken,
                        0
                    ), targetChannelName
                )
            }
        }
    }

    fun stopShareRoom() {
        if (myIsGme) {
            fmRoomGmeSDKManager?.run { stopShareRoom() }
        } else {
            // Only the media relay is stopped; the main channel stays joined.
            rtcEngine?.run { engine?.stopChannelMediaRelay() }
        }
    }

    val isInRoom: Boolean?
        get() {
            return if (myIsGme) {
                fmRoomGmeSDKManager?.run { isInGMERoom() }
            } else {
                rtcEngine?.run { isConnected }
            }
        }

    val isPause: Boolean?
        get() {
            return if (myIsGme) {
                fmRoomGmeSDKManager?.run { isPause }
            } else {
                rtcEngine?.run { isPause() }
            }
        }

    val isPlay: Boolean?
        get() {
            return if (myIsGme) {
                fmRoomGmeSDKManager?.run { isPlay }
            } else {
                rtcEngine?.run { isPlay() }
            }
        }

    /**
     * GME ignores force. On RTC, force calls closeMic, while a non-forced close only toggles the
     * mic off.
     */
    fun closeMic(force: Boolean) {
        if (myIsGme) {
            fmRoomGmeSDKManager?.run { closeMic() }
        } else {
            if (force) {
                rtcEngine?.run { closeMic() }
            } else {
                rtcEngine?.run { toggleMic(false) }
            }
        }
    }

    fun micVolume(): Int? {
        return if (myIsGme) {
            fmRoomGmeSDKManager?.run { getMicVolume() }
        } else {
            rtcEngine?.run { micVolume }
        }
    }

    fun openMic() {
        if (myIsGme) {
            fmRoomGmeSDKManager?.run { openMic() }
        } else {
            rtcEngine?.run { openMic() }
            // The toggle runs only when isMicEnabled is not true after openMic.
            if (rtcEngine?.isMicEnabled != true) rtcEngine?.run { toggleMic(true) }
        }
    }

    fun closeSpeaker() {
        if (myIsGme) {
            fmRoomGmeSDKManager?.run { closeSpeaker() }
        } else {
            rtcEngine?.run {
                // This return leaves closeSpeaker itself, because run is inline.
                if (engine == null) {
                    return
                }
                remoteAudioMuted = false
                engine?.run {
                    muteAllRemoteAudioStreams(true)
                    // The secondary connection, when present, is muted as well.
                    subConnection?.run { muteAllRemoteAudioStreamsEx(true, this) }
                }
            }
        }
    }

    fun openSpeaker() {
        if (myIsGme) {
            fmRoomGmeSDKManager?.run { openSpeaker() }
        } else {
            rtcEngine?.run { setRemoteVolume(false) }
        }
    }

    fun playId(): String? {
        return if (myIsGme) {
            fmRoomGmeSDKManager?.run { playId }
        } else {
            rtcEngine?.run { playId }
        }
    }

    fun recoveryMicHairStreaming() {
        if (!myIsGme) {
            // This only acts when the mic is not enabled: it toggles the mic on and then closes it
            // again.
            if (rtcEngine?.isMicEnabled != true) rtcEngine?.run {
                toggleMic(true)
                closeMic()
            }
        }
    }

    fun stop(seekAccompany: Boolean) {
        if (myIsGme) {
            fmRoomGmeSDKManager?.run { stop(seekAccompany) }
        } else {
            rtcEngine?.run { stop(seekAccompany) }
        }
    }

    fun record() {
        if (myIsGme) {
            fmRoomGmeSDKManager?.run { record() }
        } else {
            rtcEngine?.run { rememberPosition() }
        }
    }

    fun recover() {
        if (myIsGme) {
            fmRoomGmeSDKManager?.run { recover() }
        } else {
            rtcEngine?.run {
                // lastMusic is replayed only if record() saved a position. The flag is cleared
                // either way, so a second recover() does not replay.
                if (positionSaved) {
                    lastMusic?.let { playGmeMusic(it, ListenerDispatcher(this, 20)) }
                }
                positionSaved = false
            }
        }
    }

    fun addEnterSuccessCallback(runnable: Runnable?) {
        if (myIsGme) {
            fmRoomGmeSDKManager?.run { addEnterSuccessCallback(runnable) }
        } else {
            // Duplicate and null runnables are skipped.
            rtcEngine?.run { if (runnable != null && !mTaskSet.contains(runnable)) mTaskSet.add(runnable) }
        }
    }

    fun enterRoom(roomId: String, authBuffer: Int, authBit: Int, openId: String?, appId: String?, type: Int, enterCallback: GMEEnterCallback) {
        if (myIsGme) {
            fmRoomGmeSDKManager?.run {
                enterRoom(roomId, authBuffer, authBit, openId, appId, type, enterCallback)
            }
        } else {
            // The RTC path uses only roomId and enterCallback; the GME auth arguments are ignored.
            rtcEngine?.run { initRtc(roomId, false, enterCallback) }
        }
    }

    fun exitRoom(runnable: Runnable?) {
        if (myIsGme) {
            fmRoomGmeSDKManager?.run {
                exitRoom(runnable)
                // This return exits exitRoom. If the GME manager is null, execution falls through
                // to the RTC path. If that is also null, the runnable is run directly, so the
                // caller's continuation still fires.
                return
            }
        }
        rtcEngine?.run { exit(runnable) } ?: runnable?.run()
    }

    fun changeMicVolume() {
        // The global defaults are reset to 100 and MusicStock is destroyed before the values are
        // applied to the active backend.
        GmeEngineConfig.defaultMicVolume = 100
        GmeEngineConfig.defaultAccompanyVolume = 100
        MusicStock.destroy()
        if (myIsGme) {
            fmRoomGmeSDKManager?.run {
                changeMicVolume(GmeEngineConfig.defaultMicVolume)
                changeAccompanyVolume(GmeEngineConfig.defaultAccompanyVolume)
            }
        } else {
            rtcEngine?.run {
                changeMicVolume(GmeEngineConfig.defaultMicVolume)
            }
            rtcEngine?.run {
                changeAccompanyVolume(GmeEngineConfig.defaultAccompanyVolume)
            }
        }
    }

    fun onDestroy() {
        // Throwable is caught and printed, so a failing teardown does not abort
        // setRoomContextImpl.
        try {
            fmRoomGmeSDKManager?.onDestroy()
            // exit runs before RtcEngine.destroy. Cancelling scope afterwards stops token retries
            // launched by TokenCallback.
            rtcEngine?.exit(null)
            rtcEngine?.run {
                musicPlayContext = null
                RtcEngine.destroy()
                scope.cancel()
            }
            // Cleared, so RTC-mode calls are no-ops until setRoomContextImpl runs again.
            rtcEngine = null
        } catch (error: Throwable) {
            error.printStackTrace()
        }
    }
}
