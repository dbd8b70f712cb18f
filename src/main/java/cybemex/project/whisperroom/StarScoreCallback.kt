/*
 * Turns a request callback into an ApiResult<Double> by reading the "score" field from the JSON
 * response.
 */
package cybemex.project.whisperroom

import com.norvenex.transport.RequestTaskCallBack
import com.mirezo.action.ApiResult

import org.json.JSONObject

import unnamed.CommonHelper
import unnamed.MessageFormatUtil

class StarScoreCallback(private val result: ApiResult<Double>?) : RequestTaskCallBack {
    override fun onError(exception: Exception?) {
        result?.let {
            CommonHelper.notifyNetworkError(it, null)
        }
    }

    override fun onFailed(code: Int, failed: String) {
        result?.let {
            MessageFormatUtil.deliverApiFailure(code, failed, it, null)
        }
    }

    override fun onSuccess(response: String) {
        // JSONObject throws if the response is not a JSON object, so no result is delivered then.
        val jsonParser = JSONObject(response)
        // optDouble gives NaN when "score" is missing or is not a number.
        result?.onResult(null, jsonParser.optDouble("score"))
    }
}
