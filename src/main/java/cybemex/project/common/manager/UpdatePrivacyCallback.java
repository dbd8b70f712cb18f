/*
 * Reports a request's outcome to the listener in result: success carries an empty string, a server
 * failure becomes an ApiFailedException that keeps its code, and a transport error goes through
 * the shared network-error helper.
 */
package cybemex.project.common.manager;

import com.norvenex.transport.RequestTaskCallBack;
import com.mirezo.action.ApiResult;

import cybemex.project.common.exception.ApiFailedException;

import unnamed.LogStringUtils;
import unnamed.MessageFormatUtil;
import unnamed.ObfuscationFreeHelpers;

class UpdatePrivacyCallback implements RequestTaskCallBack {
    /**
     * Set after construction by same-package code; the reply body is only logged, never passed on.
     */
    ApiResult result;

    @Override
    public void onError(Exception ex) {
        if (result != null) {
            MessageFormatUtil.deliverNetworkError(result, "");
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
    public void onSuccess(String res) {
        LogStringUtils.debugLogConcat("updatePrivacy: ", res, "ApiManager");
        if (result != null) {
            result.onResult(null, "");
        }
    }


}
