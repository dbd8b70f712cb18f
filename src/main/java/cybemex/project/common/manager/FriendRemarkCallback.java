/*
 * Passes the raw response body of a friend remark request to an optional ApiResult without parsing
 * it. Transport errors and server failures go to CommonHelper helpers.
 */
package cybemex.project.common.manager;

import com.norvenex.transport.RequestTaskCallBack;
import com.mirezo.action.ApiResult;

import unnamed.CommonHelper;

class FriendRemarkCallback implements RequestTaskCallBack {

    final ApiResult apiResult;

    public FriendRemarkCallback(ApiResult cb) {
        apiResult = cb;
    }

    @Override
    public final void onSuccess(String body) {
        // Nothing is parsed, so the catch can only see an exception thrown by the callback itself,
        // which then gets a second call with that exception.
        try {
            if (apiResult != null) {
                apiResult.onResult(null, body);
            }
        } catch (Exception e) {
            e.printStackTrace();
            if (apiResult != null) {
                apiResult.onResult(e, null);
            }
        }
    }

    @Override
    public final void onError(Exception e) {
        CommonHelper.notifyNetworkException(e, apiResult, null);
    }

    @Override
    public final void onFailed(int errorCode, String errorMessage) {
        CommonHelper.postException(errorMessage, apiResult, null);
    }
}
