/*
 * Turns a request callback into an ApiResult<String>, and the delivered string is always empty,
 * whatever the response holds.
 */
package cybemex.project.whisperroom

import com.norvenex.transport.RequestTaskCallBack
import com.mirezo.action.ApiResult

import cybemex.project.common.exception.ApiFailedException

import unnamed.MessageFormatUtil

class RateStarCallback(private val result: ApiResult<String>?) : RequestTaskCallBack {
    override fun onError(exception: Exception?) {
        result?.let {
            MessageFormatUtil.deliverNetworkError(it, "")
        }
    }

    override fun onFailed(code: Int, failed: String) {
        // A server failure becomes an ApiFailedException that keeps its code and text.
        result?.onResult(ApiFailedException(code, failed), "")
    }

    override fun onSuccess(response: String) {
        result?.onResult(null, "")
    }
}
