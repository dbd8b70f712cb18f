/*
 * Reports a request's outcome to a RoomLaunchApiCallback: success carries only an empty string, a
 * server failure becomes an ApiFailedException that keeps its code, and a transport error goes
 * through the shared network-error helper.
 */
package cybemex.project.common.manager;

import com.norvenex.transport.RequestTaskCallBack;
import com.mirezo.action.ApiResult;

import cybemex.project.common.exception.ApiFailedException;

import unnamed.LogStringUtils;
import unnamed.MessageFormatUtil;
import unnamed.ObfuscationFreeHelpers;
import unnamed.RoomLaunchApiCallback;

class RevertTransferCallback implements RequestTaskCallBack {

    final ApiResult result;

    public RevertTransferCallback(RoomLaunchApiCallback result) {
        this.result = result;
    }

    @Override
    public void onSuccess(String res) {
        LogStringUtils.debugLogConcat("revertTransfer: ", res, "ApiManager");
        if (result != null) {
            // The reply body is only logged and the listener gets an empty string, so the null
            // error alone signals success.
            result.onResult(null, "");
        }
    }

    @Override
    public void onFailed(int code, String failed) {
        ObfuscationFreeHelpers.logCodeMessage(code, "code = ", ", failed = ", failed, "ApiManager");
        if (result != null) {
            result.onResult(new ApiFailedException(code, failed), "");
        }
    }

    @Override
    public void onError(Exception ex) {
        if (result != null) {
            MessageFormatUtil.deliverNetworkError(result, "");
        }
    }
}
