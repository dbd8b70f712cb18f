/*
 * Relays a request's outcome to the listener given at construction, passing the raw response
 * string unparsed on success. Failure codes and transport errors go through the shared notify
 * helpers.
 */
package cybemex.project.common.manager;

import com.norvenex.transport.RequestTaskCallBack;
import com.mirezo.action.ApiResult;

import unnamed.CommonHelper;
import unnamed.DispatchCallback;
import unnamed.MessageFormatUtil;

class GiftShowListSetCallback implements RequestTaskCallBack {
    final ApiResult apiResult;

    public GiftShowListSetCallback(ApiResult callback) {
        this.apiResult = callback;
    }

    @Override
    public final void onSuccess(String response) {
        if (apiResult != null) {
            // The listener receives the body exactly as received, including null or empty, with a
            // null error.
            apiResult.onResult(null, response);
        }
    }

    @Override
    public final void onFailed(int code, String message) {
        if (apiResult != null) {
            MessageFormatUtil.notifyFailed(code, message, apiResult, null);
        }
    }

    @Override
    public final void onError(Exception e) {
        if (apiResult != null) {
            // The exception e does not reach the helper; only the listener does.
            CommonHelper.notifyNetworkError(apiResult, null);
        }
    }
}
