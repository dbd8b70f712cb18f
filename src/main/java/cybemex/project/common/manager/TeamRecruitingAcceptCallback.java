/*
 * Forwards the raw body of a team recruiting accept request to an optional ApiResult without
 * parsing it. Transport errors and server failures go to CommonHelper along with the callback.
 */
package cybemex.project.common.manager;

import com.norvenex.transport.RequestTaskCallBack;
import com.mirezo.action.ApiResult;

import unnamed.CommonHelper;

class TeamRecruitingAcceptCallback implements RequestTaskCallBack {
    final ApiResult apiResult;

    public TeamRecruitingAcceptCallback(ApiResult requestExchangeCallback) {
        this.apiResult = requestExchangeCallback;
    }

    @Override
    public final void onSuccess(String body) {
        // With no parsing, only a throw from the callback itself reaches the catch, which calls
        // the callback again with that exception.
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
