/*
 * Requests handling for an RTC token result for one room: on success it joins the channel with
 * that token, and on failure it asks the practice context to request again or finally reports a
 * failure message to the callback. The retry counter lives on the shared practice context, so each
 * success resets it and failures are counted across calls.
 */
package cybemex.project.hig.sud.context

import com.R
import com.mirezo.action.ApiResult
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import cybemex.project.common.engine.event.AgorgToken
import cybemex.project.common.engine.gme.GMEEnterCallback
import cybemex.project.common.utils.MessageUtils
import unnamed.GmeEnterCallbackRunnable

class RtcJoinCallback(
    val practiceContext: SudPracticeContextImpl,
    val roomId: String,
    val callback: GMEEnterCallback?,
) : ApiResult<AgorgToken?> {
    override fun onResult(error: Exception?, result: AgorgToken?) {
        if (error == null) {
            practiceContext.retryCount = 0
            practiceContext.rtcEngineManager.joinChannel(
                result?.token,
                roomId,
                false,
                GmeEnterCallbackRunnable(
                    callback,
                    1
                )
            )
        } else {
            // retry at most four times before reporting the failure
            if (practiceContext.retryCount < 4) {
                // Counts 0 to 3 pass the check above, so the fifth consecutive failure reaches the
                // else branch.
                ++practiceContext.retryCount
                // The retry runs in a new IO-dispatcher scope that no lifecycle shown here
                // cancels.
                CoroutineScope(Dispatchers.IO).launch {
                    practiceContext.joinRtcChannel(roomId, callback)
                }
            } else {
                callback?.onFailure(MessageUtils.getString(R.string.ktv_net_status_un_know_seems_disconnected))
            }
        }
    }
}
