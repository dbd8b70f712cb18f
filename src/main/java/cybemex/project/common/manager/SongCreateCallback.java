/*
 * Reports the outcome of creating a song; the listener gets an empty string as value on every
 * path, and the response body is only written to the debug log under the uploadFMMusic label.
 */
package cybemex.project.common.manager;

import com.norvenex.transport.RequestTaskCallBack;
import com.mirezo.action.ApiResult;

import cybemex.project.common.exception.ApiFailedException;

import unnamed.LogStringUtils;
import unnamed.MessageFormatUtil;
import unnamed.ObfuscationFreeHelpers;

class SongCreateCallback implements RequestTaskCallBack {

    final   ApiResult result;

    public SongCreateCallback(ApiResult result) {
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
        ObfuscationFreeHelpers.logDebugMessage(code, "code = ", ", failed = ", error, "ApiManager");
        if (result != null) {
            // Wrapping code and error in ApiFailedException keeps both for the listener, unlike
            // the network-error path, which passes on nothing from the exception.
            result.onResult(new ApiFailedException(code,error), "");
        }
    }

    @Override
    public final void onSuccess(String result) {
        LogStringUtils.logDebugConcat("uploadFMMusic: ", result, "ApiManager");
        if (this.result != null) {
            this.result.onResult(null, "");
        }
    }
}
