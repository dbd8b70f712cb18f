/*
 * Relays the outcome of a room effect change to an optional ApiResult without parsing: the raw
 * success string, the original exception, or the server code and message through
 * deliverApiFailure.
 */
package cybemex.project.common.manager;

import com.norvenex.transport.RequestTaskCallBack;
import com.mirezo.action.ApiResult;

import unnamed.MessageFormatUtil;

class RoomEffectChangeCallback implements RequestTaskCallBack {
    final ApiResult apiResult;

    public RoomEffectChangeCallback(ApiResult apiResult) {
        this.apiResult = apiResult;
    }

    @Override
    public final void onSuccess(String result) {
        // There is no try here, so an exception thrown by the consumer propagates to whatever
        // invoked onSuccess.
        if (this.apiResult != null) {
            this.apiResult.onResult(null, result);
        }
    }

    @Override
    public final void onError(Exception e) {
        if (this.apiResult != null) {
            this.apiResult.onResult(e, null);
        }
    }

    @Override
    public final void onFailed(int errorCode, String errorMsg) {
        if (this.apiResult != null) {
            MessageFormatUtil.deliverApiFailure(errorCode, errorMsg, this.apiResult, null);
        }
    }
}
