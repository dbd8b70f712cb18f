/*
 * Maps a request's outcome to an integer status for the listener: the constant 1000 with no error
 * on success, or -1 with an exception on either failure path.
 */
package cybemex.project.common.manager;

import com.norvenex.transport.RequestTaskCallBack;
import com.mirezo.action.ApiResult;

import cybemex.project.common.exception.ApiFailedException;


class PrivacyStateUpdateCallback implements RequestTaskCallBack {
    final ApiResult apiResult;

    public PrivacyStateUpdateCallback(ApiResult callback) {
        this.apiResult = callback;
    }

    @Override
    public final void onSuccess(String response) {
        if (apiResult != null)
            apiResult.onResult(null, 1000);
    }

    @Override
    public final void onFailed(int code, String message) {
        // The code and message are wrapped into an ApiFailedException, so the listener gets both
        // along with -1.
        if (apiResult != null)
            apiResult.onResult(new ApiFailedException(code, message), -1);
    }

    @Override
    public final void onError(Exception e) {
        // The transport exception is passed as is, paired with the same -1 used for server
        // failures.
        if (apiResult != null)
            apiResult.onResult(e, -1);
    }
}
