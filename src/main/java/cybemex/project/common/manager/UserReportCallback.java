/*
 * Reports the outcome of a user report: success delivers an empty string and ignores the body, an
 * error goes to the network-error helper, and a failure passes on only its error text. Nothing
 * runs while result is null.
 */
package cybemex.project.common.manager;

import com.norvenex.transport.RequestTaskCallBack;
import com.mirezo.action.ApiResult;

import unnamed.CommonHelper;

class UserReportCallback implements RequestTaskCallBack {

    final   ApiResult result;

    public UserReportCallback(ApiResult result) {
        this.result = result;
    }

    @Override
    public final void onError(Exception exception) {
        if (result != null) {
            CommonHelper.notifyNetworkError(result, null);
        }
    }

    @Override
    public final void onFailed(int code, String error) {
        if (result != null) {
            CommonHelper.notifyApiFailure(error, result, null);
        }
    }

    @Override
    public final void onSuccess(String result) {
        if (this.result != null) {
            this.result.onResult(null, "");
        }
    }
}
