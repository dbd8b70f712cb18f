/*
 * Turns a delete request's outcome into a single ApiResult call, logging under the "RecordApi"
 * tag. Success reports no error, failure wraps the code and message in ApiFailedException, and
 * transport errors go through MessageFormatUtil.
 */
package com.cybemex.recordppt

import com.garteria.PLog
import com.norvenex.transport.RequestTaskCallBack
import com.mirezo.action.ApiResult
import cybemex.project.common.exception.ApiFailedException
import unnamed.MessageFormatUtil

internal class RecordDeleteCallBack(callback: ApiResult<in String>?) : RequestTaskCallBack {

    private val callback: ApiResult<in String>? = callback

    override fun onSuccess(response: String) {
        PLog.logInfo("RecordApi", "deleteRecordMusic: $response")
        // The response is only logged. Callers receive an empty string, so success shows only as a
        // null error.
        callback?.onResult(null, "")
    }

    override fun onFailed(code: Int, failed: String) {
        PLog.logInfo("RecordApi", "code = $code, failed = $failed")
        callback?.onResult(ApiFailedException(code, failed), "")
    }

    override fun onError(e: Exception?) {
        callback?.let {
            MessageFormatUtil.deliverNetworkError(it, "")
        }
    }
}
