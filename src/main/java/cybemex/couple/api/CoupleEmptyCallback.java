/*
 * Reusable transport listener for requests whose response body does not matter. Success reports an
 * empty string, network errors go to CommonHelper, and server failures with their code go to
 * MessageFormatUtil. The callback field must be set before the request completes, or every outcome
 * is dropped.
 */
package cybemex.couple.api;

import com.norvenex.transport.RequestTaskCallBack;
import com.mirezo.action.ApiResult;

import unnamed.CommonHelper;
import unnamed.MessageFormatUtil;

class CoupleEmptyCallback implements RequestTaskCallBack {

    ApiResult callback;

    @Override
    public void onSuccess(String result) {
        if (callback != null) {
            callback.onResult(null, "");
        }
    }

    @Override
    public void onError(Exception e) {
        if (callback != null) {
            CommonHelper.notifyNetworkError(callback, null);
        }
    }

    @Override
    public void onFailed(int code, String errorMsg) {
        if (callback != null) {
            MessageFormatUtil.deliverApiFailure(code, errorMsg, callback, null);
        }
    }
}
