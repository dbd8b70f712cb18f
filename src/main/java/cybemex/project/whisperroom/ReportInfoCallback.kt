/*
 * Turns a request callback into an ApiResult<ReportInfo>: it parses the response with Gson on
 * success and hands errors and failures to helper routines.
 */
package cybemex.project.whisperroom

import com.norvenex.transport.RequestTaskCallBack
import com.mirezo.action.ApiResult

import cybemex.project.common.tool.GsonParser

import unnamed.CommonHelper
import unnamed.MessageFormatUtil

class ReportInfoCallback(private val result: ApiResult<ReportInfo>?) : RequestTaskCallBack {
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
        // Parsing is done even when result is null, and a response that does not match ReportInfo
        // throws before any delivery.
        val reportInfo = GsonParser.getGson().fromJson(response, ReportInfo::class.java)
        result?.onResult(null, reportInfo)
    }
}
