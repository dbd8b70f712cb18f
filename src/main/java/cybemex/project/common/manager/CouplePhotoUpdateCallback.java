/*
 * Passes the raw reply string through untouched as the success value, so the listener receives
 * unparsed JSON. onFailed hands code and message to MessageFormatUtil.deliverApiFailure, and
 * onError forwards the exception with a null value. Each call is skipped when the ApiResult given
 * at construction is null.
 */
package cybemex.project.common.manager;

import com.norvenex.transport.RequestTaskCallBack;
import com.mirezo.action.ApiResult;

import unnamed.MessageFormatUtil;

class CouplePhotoUpdateCallback implements RequestTaskCallBack {
    final ApiResult apiResult;

    public CouplePhotoUpdateCallback(ApiResult apiResult) {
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
