/*
 * Reports a request's outcome to the ApiResult given at construction, passing the raw reply string
 * as the success value without parsing it. onFailed hands code and message to
 * MessageFormatUtil.deliverApiFailure, and onError forwards the exception with a null value. A
 * null listener makes all three do nothing.
 */
package cybemex.project.common.manager;

import com.norvenex.transport.RequestTaskCallBack;
import com.mirezo.action.ApiResult;

import unnamed.MessageFormatUtil;

class FriendBackgroundCallback implements RequestTaskCallBack {
    final ApiResult apiResult;

    public FriendBackgroundCallback(ApiResult apiResult) {
        this.apiResult = apiResult;
    }

    @Override
    public final void onSuccess(String json) {
        if (this.apiResult != null) {
            this.apiResult.onResult(null, json);
        }

    }

    @Override
    public final void onFailed(int errorCode, String errorMessage) {
        if (this.apiResult != null) {
            MessageFormatUtil.deliverApiFailure(errorCode, errorMessage, this.apiResult, null);
        }

    }

    @Override
    public final void onError(Exception e) {
        if (this.apiResult != null) {
            this.apiResult.onResult(e, null);
        }

    }
}
