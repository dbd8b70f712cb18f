/*
 * Relays the raw response of a request to an ApiResult consumer without parsing it: a success
 * passes the string through unchanged, a thrown exception passes the exception, and a
 * server-reported failure goes through MessageFormatUtil.deliverApiFailure. Each path checks for a
 * null consumer first, so a caller may pass null and ignore the outcome.
 */
package cybemex.project.common.manager;

import com.norvenex.transport.RequestTaskCallBack;
import com.mirezo.action.ApiResult;

import unnamed.MessageFormatUtil;

class ActivityApplyOrCancelCallback implements RequestTaskCallBack {
    final ApiResult apiResult;

    public ActivityApplyOrCancelCallback(ApiResult apiResult) {
        this.apiResult = apiResult;
    }

    @Override
    public final void onSuccess(String result) {
        // The consumer's own onResult runs inside this try, so if it throws, the consumer is
        // called a second time with that exception and a null value.
        try {
            if (this.apiResult != null) {
                this.apiResult.onResult(null, result);
            }
        } catch (Exception e) {
            e.printStackTrace();
            if (this.apiResult != null) {
                this.apiResult.onResult(e, null);
            }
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
