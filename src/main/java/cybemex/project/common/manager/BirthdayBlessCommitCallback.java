/*
 * Reports only whether the request succeeded. onSuccess ignores the reply body and sends
 * onResult(null, ""), so listeners get an empty string, not parsed data. onFailed passes code and
 * message to MessageFormatUtil.deliverApiFailure, and onError forwards its exception with a null
 * value. A null listener silences all three.
 */
package cybemex.project.common.manager;

import com.norvenex.transport.RequestTaskCallBack;
import com.mirezo.action.ApiResult;

import unnamed.MessageFormatUtil;

class BirthdayBlessCommitCallback implements RequestTaskCallBack {
    final ApiResult apiResult;

    public BirthdayBlessCommitCallback(ApiResult apiResult) {
        this.apiResult = apiResult;
    }

    @Override
    public final void onSuccess(String json) {
        if (this.apiResult != null) {
            this.apiResult.onResult(null, "");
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
