/*
 * Turns an upload request's outcome into a single ApiResult call. Success hands the raw response
 * text to the caller, and failure wraps the code and message in ApiFailedException.
 */
package com.cybemex.recordppt

import com.garteria.PLog
import com.norvenex.transport.RequestTaskCallBack
import com.mirezo.action.ApiResult
import cybemex.project.common.exception.ApiFailedException
import unnamed.MessageFormatUtil

internal class RecordUploadCallBack(callback: ApiResult<in String>?) : RequestTaskCallBack {

    private val callback: ApiResult<in String>? = callback

    override fun onSuccess(response: String) {
        PLog.logInfo("RecordApi", "uploadRecordMusic: $response")
        callback?.onResult(null, response)
    }

    override fun onFailed(code: Int, failed: String) {
        PLog.logInfo("RecordApi", "code = $code, failed = $failed")
        // The failure text is passed twice, inside the exception and as the data.
        callback?.onResult(ApiFailedException(code, failed), failed)
    }

    override fun onError(e: Exception?) {
        callback?.let {
            // This reads e's message, so it relies on a non-null exception whenever a callback is
            // set.
            MessageFormatUtil.deliverNetworkError(it, e!!.message)
        }
    }
}
