/*
 * Reports the outcome of posting an audio feed item, delivering an empty string in place of the
 * response body on every path. A server failure is logged and wrapped as ApiFailedException
 * carrying both code and message.
 */
package cybemex.project.common.manager;

import com.norvenex.transport.RequestTaskCallBack;
import com.mirezo.action.ApiResult;

import cybemex.project.common.exception.ApiFailedException;

import unnamed.LogStringUtils;
import unnamed.MessageFormatUtil;
import unnamed.ObfuscationFreeHelpers;

class FeedAudioPostCallback implements RequestTaskCallBack {

    final   ApiResult result;

    public FeedAudioPostCallback(ApiResult result) {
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
            // Keeping code and error in the exception lets the listener tell failure kinds apart;
            // the value is "" as on every other path.
            result.onResult(new ApiFailedException(code,error), "");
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
