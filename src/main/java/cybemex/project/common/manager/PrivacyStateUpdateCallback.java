package cybemex.project.common.manager;

import com.norvenex.transport.RequestTaskCallBack;
import com.mirezo.action.ApiResult;

import cybemex.project.common.exception.ApiFailedException;


class PrivacyStateUpdateCallback implements RequestTaskCallBack {
    final ApiResult val$apiResult;

    public PrivacyStateUpdateCallback(ApiResult callback) {
        this.val$apiResult = callback;
    }

    @Override
    public final void onSuccess(String response) {
        // Success ignores the body and always reports 1000. Both failure paths report -1 together
        // with the exception.
        if (val$apiResult != null)
            val$apiResult.onResult(null, 1000);
    }

    @Override
    public final void onFailed(int code, String message) {
        // Wraps code and message in ApiFailedException so the caller gets both in one object.
        if (val$apiResult != null)
            val$apiResult.onResult(new ApiFailedException(code, message), -1);
    }

    @Override
    public final void onError(Exception e) {
        if (val$apiResult != null)
            val$apiResult.onResult(e, -1);
    }
}
