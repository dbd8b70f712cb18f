/*
 * Event handler for the second chorus channel's RTC connection. It forwards volume reports and
 * token expiry to the KTV API's event handlers, reports the join result to the callback, with 0 on
 * success and 17 on that error, and once joined enables volume indication on this connection.
 * Error, join and leave handling stops early after the KTV API is released, though the join and
 * leave logs still run.
 */
package cybemex.project.common.engine.ktvapi

import com.garteria.PLog
import io.agora.rtc2.IRtcEngineEventHandler
import io.agora.rtc2.RtcConnection

class KTVApiImplJoinChorus2ndChannelHandler(
        private val ktvApi: KTVApiImpl,
        private val newRole: KTVSingRole?,
        private val onJoinChorus2ndChannelCallback: (error: Int) -> Unit,
        private val rtcConnection: RtcConnection
) : IRtcEngineEventHandler() {

    override fun onAudioVolumeIndication(speakers: Array<out AudioVolumeInfo>?, totalVolume: Int) {
        super.onAudioVolumeIndication(speakers, totalVolume)
        ktvApi.eventHandlers.forEach {
            it.onAudioVolumeIndication(speakers, totalVolume)
        }
    }

    override fun onError(err: Int) {
        super.onError(err)
        if (ktvApi.isReleased) {
            return
        }
        // Only error 17 reaches the callback; 18 and any other code are just logged, so the caller
        // gets no result for them.
        when (err) {
            18 -> PLog.logWarning(ktvApi.tag, "leaveChorus2ndChannel failed: ERR_LEAVE_CHANNEL_REJECTED")
            17 -> {
                PLog.logWarning(ktvApi.tag, "joinChorus2ndChannel failed: ERR_JOIN_CHANNEL_REJECTED")
                onJoinChorus2ndChannelCallback.invoke(17)
            }
            else -> PLog.debug(ktvApi.tag, "leaveChorus2ndChannel failed: --- > " + "$err")
        }
    }

    override fun onJoinChannelSuccess(channel: String?, uid: Int, elapsed: Int) {
        PLog.logInfo(ktvApi.tag, "onJoinChannel2Success: channel:$channel, uid:$uid")
        if (ktvApi.isReleased) {
            return
        }
        super.onJoinChannelSuccess(channel, uid, elapsed)
        if (newRole == KTVSingRole.LeadSinger) {
        }
        // The callback fires before volume indication is enabled: every 50 ms, smoothing 10, with
        // voice activity reporting, on this connection only.
        onJoinChorus2ndChannelCallback.invoke(0)
        ktvApi.rtcEngine?.enableAudioVolumeIndicationEx(50, 10, true, rtcConnection)
    }

    override fun onLeaveChannel(stats: RtcStats?) {
        PLog.logInfo(ktvApi.tag, "onLeaveChannel2")
        if (ktvApi.isReleased) {
            return
        }
        super.onLeaveChannel(stats)
        if (newRole == KTVSingRole.LeadSinger) {
        }
    }

    /**
     * Token expiry is passed to every event handler as onPlayerFinished.
     */
    override fun onTokenPrivilegeWillExpire(token: String?) {
        super.onTokenPrivilegeWillExpire(token)
        ktvApi.eventHandlers.forEach {
            it.onPlayerFinished()
        }
    }
}
