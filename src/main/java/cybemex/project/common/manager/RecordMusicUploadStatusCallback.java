/*
 * Reports the outcome of a request with an empty string as the value on every path, never parsed
 * data. Success logs the body and sends onResult(null, ""). Failure logs code and message and
 * wraps both in an ApiFailedException. onError passes the listener and "" to
 * MessageFormatUtil.deliverNetworkError without the exception.
 */
package cybemex.project.common.manager;

import com.norvenex.transport.RequestTaskCallBack;
import com.mirezo.action.ApiResult;

import cybemex.project.common.exception.ApiFailedException;

import unnamed.LogStringUtils;
import unnamed.MessageFormatUtil;

class RecordMusicUploadStatusCallback implements RequestTaskCallBack {
    final ApiResult apiResult;

    public RecordMusicUploadStatusCallback(ApiResult apiResult) {
        this.apiResult = apiResult;
    }

    @Override
    public final void onSuccess(String json) {
        LogStringUtils.debugLogConcat("uploadRecordMusic: ", json, "ApiManager");
        if (this.apiResult != null) {
            this.apiResult.onResult(null, "");
        }

    }

    @Override
    public final void onFailed(int errorCode, String errorMessage) {
        unnamed.ObfuscationFreeHelpers.logDebugMessage(errorCode, "code = ", ", failed = ", errorMessage, "ApiManager");
        if (this.apiResult != null) {
            // For example, code 5 with message "x" arrives as onResult(ApiFailedException(5, "x"),
            // "").
            this.apiResult.onResult(new ApiFailedException(errorCode, errorMessage), "");
        }

    }

    @Override
    public final void onError(Exception e) {
        if (this.apiResult != null) {
            MessageFormatUtil.deliverNetworkError(this.apiResult, "");
        }

    }
}
