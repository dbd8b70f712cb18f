/*
 * Finishes joining an Agora sub channel once an RTC token request returns. Stale results are
 * dropped first, and a missing token is reported through the optional GMEEnterCallback. Otherwise
 * the callback builds a broadcaster connection for roomId and records it, its handler and the
 * callback on RtcVoiceManager. Only then does it call joinChannelEx, and a non-zero result hands
 * cleanup to releaseSubChannel.
 */
package unnamed

import com.garteria.PLog
import com.nornedex.GlobalUserState
import com.mirezo.action.ApiResult

import io.agora.rtc2.ChannelMediaOptions
import io.agora.rtc2.Constants
import io.agora.rtc2.RtcConnection
import io.agora.rtc2.RtcEngineEx

import cybemex.project.common.engine.event.AgorgToken
import cybemex.project.common.engine.gme.GMEEnterCallback
import cybemex.project.common.engine.ktvapi.RtcVoiceManager
import cybemex.project.common.engine.ktvapi.RtcVoiceManager.SubChannelEventHandler

/**
 * generation and engine are captured when the token request is made. They let onResult tell
 * whether the voice manager has since moved on.
 */
class JoinSubChannelCallback(
    val generation: Int,
    val voiceManager: RtcVoiceManager,
    val engine: RtcEngineEx,
    val roomId: String,
    val callback: GMEEnterCallback?
) : ApiResult<Any?> {

    override fun onResult(e: Exception?, o: Any?) {
        val token = o as AgorgToken?
        if (generation != voiceManager.session || voiceManager.engine !== engine) {
            PLog.logWarn(TAG, "joinSubChannel stale callback ignored, roomId=$roomId")
            return
        }

        val tokenValue = token?.token
        // Both a thrown exception and a null or empty token string count as failure. The log line
        // carries only the exception's class name.
        if (e != null || tokenValue.isNullOrEmpty()) {
            LogStringUtils.debugLogConcat(
                "joinSubChannel getAgorgToken failed: ",
                e?.javaClass?.simpleName,
                TAG
            )
            callback?.onFailure("join sub channel token failed")
            return
        }

        val options = ChannelMediaOptions().apply {
            autoSubscribeAudio = true
            autoSubscribeVideo = false
            publishCameraTrack = false
            publishMicrophoneTrack = true
            enableAudioRecordingOrPlayout = true
            // 显式指定 BROADCASTER 角色与直播频道模式
            clientRoleType = Constants.CLIENT_ROLE_BROADCASTER
            channelProfile = Constants.CHANNEL_PROFILE_LIVE_BROADCASTING
        }
        val connection = RtcConnection().apply {
            channelId = roomId
            localUid = GlobalUserState.getGlobalState().userUid.toInt()
        }
        val eventHandler = SubChannelEventHandler(voiceManager, connection, engine)

        // State is set before joinChannelEx, and the handler goes in with the join (the SDK's
        // per-connection form), so events raised during the join reach the handler.
        voiceManager.subChannelId = roomId
        voiceManager.subConnection = connection
        voiceManager.subChannelHandler = eventHandler
        voiceManager.subCallback = callback

        // The non-null token string is passed along with the per-connection handler, so this
        // connection's events go to SubChannelEventHandler.
        val result = engine.joinChannelEx(tokenValue, connection, options, eventHandler)
        PLog.logInfo(TAG, "joinSubChannel result=$result channel=$roomId")
        // Agora returns 0 for a successful call. Any other code undoes the stored sub-channel
        // state through releaseSubChannel before reporting the code to the callback.
        if (result != 0) {
            voiceManager.releaseSubChannel()
            callback?.onFailure("join sub channel failed: $result")
        }
    }

    companion object {
        private const val TAG = "RtcVoiceManager"
    }
}
