/*
 * Passes transport outcomes to an optional ApiResult: errors carry the exception and no data,
 * failures go through CommonHelper.notifyApiFailure, and success carries the raw response; a null
 * result drops every outcome.
 */
package cybemex.project.common.decoration

import com.norvenex.transport.RequestTaskCallBack
import com.mirezo.action.ApiResult
import unnamed.CommonHelper

class VoiceGuestDecorCallback(private val result: ApiResult<String>?) : RequestTaskCallBack {

    override fun onError(e: java.lang.Exception?) {
        result?.onResult(e, null)
    }

    override fun onFailed(code: Int, failed: String) {
        result?.let {
            CommonHelper.notifyApiFailure(failed, it, null)
        }
    }

    override fun onSuccess(response: String) {
        result?.onResult(null, response)
    }

}
