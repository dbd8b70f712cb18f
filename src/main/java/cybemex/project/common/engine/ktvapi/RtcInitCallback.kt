package cybemex.project.common.engine.ktvapi

import com.garteria.PLog
import com.mirezo.action.ApiResult
import com.nornedex.GlobalUserState

import cybemex.project.common.engine.event.AgorgToken
import cybemex.project.common.engine.gme.GMEEnterCallback

/**
 * Joins the main channel once RtcVoiceManager.initRtc's token arrives. A reply for an older join
 * (the manager's session moved on) is dropped. The token is kept as the channel name the manager
 * rejoins with, and runnable is settled by the engine's join callback, or here when the join
 * cannot start.
 */
class RtcInitCallback(
    private val sequence: Int,
    private val manager: RtcVoiceManager,
    private val roomId: String?,
    private val isAudioRoutetoSpeaker: Boolean,
    private val runnable: GMEEnterCallback?
) : ApiResult<Any?> {

    override fun onResult(e: Exception?, o: Any?) {
        if (sequence != manager.session) {
            PLog.logWarn(TAG, "initRtc stale token ignored, roomId=$roomId")
            return
        }
        val token = (o as AgorgToken?)?.token
        if (e != null || token.isNullOrEmpty()) {
            runnable?.onFailure("get agora token failed")
            return
        }
        val engine = manager.engine
        if (engine == null) {
            runnable?.onFailure("rtc engine not ready")
            return
        }
        manager.mainChannelName = token
        manager.mainChannelId = roomId
        manager.gmeEnterCallback = runnable
        engine.setDefaultAudioRoutetoSpeakerphone(isAudioRoutetoSpeaker)
        val result = engine.joinChannel(token, roomId, null, GlobalUserState.getGlobalState().userUid.toInt())
        if (result != 0) {
            PLog.logWarning(TAG, "joinChannel() called error: $result")
            manager.gmeEnterCallback = null
            runnable?.onFailure("join channel failed: $result")
        }
    }

    companion object {
        private const val TAG = "RtcVoiceManager"
    }
}
