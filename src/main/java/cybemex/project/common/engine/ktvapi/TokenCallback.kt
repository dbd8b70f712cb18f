/*
 * Turns the result of an Agora token request into actions on RtcVoiceManager, choosing the path by
 * mode. Mode 0 fills a media relay configuration with the fetched token. Any other mode renews the
 * token of the channel the manager is in. Both paths reset manager.tokenExpireCount on success. On
 * failure they retry through the manager's coroutine scope while that count is below 4, and
 * otherwise show a toast.
 */
package cybemex.project.common.engine.ktvapi

import android.text.TextUtils
import com.R
import com.garteria.PLog
import com.garteria.ToastToolKit
import com.nornedex.GlobalUserState
import com.mirezo.action.ApiResult
import io.agora.rtc2.video.ChannelMediaInfo
import io.agora.rtc2.video.ChannelMediaRelayConfiguration
import kotlinx.coroutines.launch
import cybemex.project.common.engine.event.AgorgToken
import cybemex.project.common.utils.MessageUtils

/**
 * Handles a token fetch result. Mode 0 fills the ChannelMediaRelayConfiguration passed as payload;
 * any other mode renews the current channel's token, with the engine's event handler as payload.
 */
class TokenCallback(
    val manager: RtcVoiceManager,
    val channelName: String?,
    val payload: Any?,
    val extra: String?,
    val mode: Int
) : ApiResult<Any?> {
    override fun onResult(e: Exception?, result: Any?) {
        when (mode) {
            // token for relaying media into another channel
            0 -> {
                // The payload cast is unchecked, so a caller must pass a
                // ChannelMediaRelayConfiguration with mode 0 or this throws ClassCastException.
                val configuration = payload as ChannelMediaRelayConfiguration
                val token = result as AgorgToken?
                if (e == null) {
                    manager.tokenExpireCount = 0
                    val destToken = token?.token
                    val destUid = GlobalUserState.getGlobalState().userUid.toInt()
                    val info: ChannelMediaInfo =
                        ChannelMediaInfo(channelName, destToken, destUid)
                    // The same ChannelMediaInfo serves as the source info and as the destination
                    // entry keyed by channelName, both carrying the local user's uid.
                    configuration.setSrcChannelInfo(info)
                    configuration.setDestChannelInfo(channelName, info)
                } else if (manager.tokenExpireCount < 4) {
                    // Counts 0 to 3 each retry once, so if nothing else resets the counter, the
                    // fifth consecutive failure gives up and shows the toast.
                    manager.tokenExpireCount++
                    manager.scope.launch { manager.startShareRoomLater(extra.orEmpty(), channelName.orEmpty()) }
                } else ToastToolKit.showSafe(MessageUtils.getString(R.string.ktv_net_status_un_know_seems_disconnected))
            }
            // renewed token for the current channel
            else -> {
                val handler = payload as RtcVoiceManager.EngineEventHandler
                val token = result as AgorgToken?
                val token2 = token?.token
                // Cleared before the error check, so a later expiry can start a new renewal
                // whatever this result was.
                manager.tokenRenewing = false
                if (e == null) {
                    val targetChannel = channelName
                    // The manager may have moved to another room while the request was in flight.
                    // In that case the token is dropped, and tokenExpireCount is left unchanged.
                    if (!TextUtils.equals(manager.roomId, targetChannel)) {
                        PLog.logWarn("RtcVoiceManager", "onTokenPrivilegeWillExpire stale token ignored")
                        return
                    }
                    manager.tokenExpireCount = 0
                    val currentEngine = manager.engine
                    // With no engine, nothing is renewed, but the failure count has already been
                    // reset.
                    if (currentEngine != null) {
                        manager.mainChannelName = token2.orEmpty()
                        currentEngine.renewToken(token2)
                    }
                } else if (manager.tokenExpireCount < 4) {
                    // Unlike mode 0, this branch does not increment tokenExpireCount here. The
                    // retry is delegated to the event handler.
                    manager.scope.launch { handler.onTokenPrivilegeWillExpireLater(extra) }
                } else {
                    ToastToolKit.showSafe("网络好像断了，重连一下试试")
                }
            }
        }
    }
}
