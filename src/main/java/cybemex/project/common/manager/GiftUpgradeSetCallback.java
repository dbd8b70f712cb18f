/*
 * Reduces a set request's outcome to a boolean for the stored ApiResult: true on success, false on
 * error or server failure. Every call passes a null error, so callers must read the boolean;
 * nothing is sent when the ApiResult is null.
 */
package cybemex.project.common.manager;

import com.norvenex.transport.RequestTaskCallBack;
import com.mirezo.action.ApiResult;


class GiftUpgradeSetCallback implements RequestTaskCallBack {  final ApiResult callback;

    public GiftUpgradeSetCallback(ApiResult callbackDispatcher) {
         callback = callbackDispatcher;
    }

    @Override
    public final void onError(Exception e) {
     	if (callback != null) callback.onResult(null, false);
    }

    @Override
    public final void onFailed(int i, String str) {
        if (callback != null) callback.onResult(null, false);
    }

    @Override
    public final void onSuccess(String str) {
        if (callback != null) {
            callback.onResult(null, true);
        }
    }
}
