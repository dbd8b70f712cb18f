/*
 * Passes the raw reply of a team recruiting join request straight to an optional ApiResult, and
 * hands errors to CommonHelper.
 */
package cybemex.project.common.manager;

import com.norvenex.transport.RequestTaskCallBack;
import com.mirezo.action.ApiResult;

import unnamed.CommonHelper;

/**
 * Same flow as TeamRecruitingAcceptCallback but built from a RequestExchangeCallback. The body string goes
 * through unparsed.
 */
class TeamRecruitingJoinCallback implements RequestTaskCallBack {
    /**
     * May be null: onSuccess checks it, while onError and onFailed pass it to CommonHelper as it
     * is.
     */
    final ApiResult apiResult;

    public TeamRecruitingJoinCallback(ApiResult requestExchangeCallback) {
        this.apiResult = requestExchangeCallback;
    }

    @Override
    public final void onSuccess(String body) {
        // Since the body is not parsed, this catch only sees an exception thrown by the callback
        // itself.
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
        // Only errorMessage reaches CommonHelper.postException; errorCode is not used.
        CommonHelper.postException(errorMessage, apiResult, null);
    }
}
