/*
 * Reports the outcome of posting an image feed item; the listener gets an empty string as value on
 * every path, and the response body is only logged.
 */
package cybemex.project.common.manager;

import com.norvenex.transport.RequestTaskCallBack;
import com.mirezo.action.ApiResult;

import cybemex.project.common.exception.ApiFailedException;

import unnamed.LogStringUtils;
import unnamed.MessageFormatUtil;
import unnamed.ObfuscationFreeHelpers;
import unnamed.ShareCallback;

class FeedImagePostCallback implements RequestTaskCallBack {

    final   ApiResult result;

    public FeedImagePostCallback(ApiResult result) {
        this.result = result;
    }

    @Override
    public final void onError(Exception exception) {
        if (result != null) {
            MessageFormatUtil.deliverNetworkError(result, "");
        }
    }

    @Override
    public final void onFailed(int code, String error) {
        // The code and error are passed with the ApiManager tag to a debug-log helper before the
        // listener hears of the failure as an ApiFailedException.
        ObfuscationFreeHelpers.logDebugMessage(code, "code = ", ", failed = ", error, "ApiManager");
        if (this.result != null) {
            this.result.onResult(new ApiFailedException(code,error), "");
        }
    }

    @Override
    public final void onSuccess(String result) {
        LogStringUtils.logDebugConcat("uploadRecordMusic: ", result, "ApiManager");
        if (this.result != null) {
            this.result.onResult(null, "");
        }
    }
}
