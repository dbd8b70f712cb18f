/*
 * Reports a request's outcome to the listener given at construction without reading the response
 * body. Success delivers an empty string with a null error. Failure codes go to
 * MessageFormatUtil.notifyFailed, and transport errors go to CommonHelper.notifyNetworkError.
 */
package cybemex.project.common.manager;

import com.norvenex.transport.RequestTaskCallBack;
import com.mirezo.action.ApiResult;

import unnamed.CommonHelper;
import unnamed.MessageFormatUtil;

class CollectGiftAwardClaimCallback implements RequestTaskCallBack {
    final ApiResult apiResult;

    public CollectGiftAwardClaimCallback(ApiResult router) {
        this.apiResult = router;
    }

    @Override
    public final void onSuccess(String response) {
        // The body is discarded, so callers can tell success only by the null error.
        if (apiResult != null)
            apiResult.onResult(null, "");
    }

    @Override
    public final void onFailed(int code, String message) {
        if (apiResult != null)
            MessageFormatUtil.notifyFailed(code, message, apiResult, null);
    }

    @Override
    public final void onError(Exception e) {
        if (apiResult != null) {
            CommonHelper.notifyNetworkError(apiResult, null);
        }
    }
}
