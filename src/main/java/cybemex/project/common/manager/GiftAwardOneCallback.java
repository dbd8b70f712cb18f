/*
 * Parses a JSON reply into a GiftAwardResult with GsonTurnToolKit and reports it to the ApiResult
 * given at construction. Any parse exception is printed and delivered as onResult(e, null).
 */
package cybemex.project.common.manager;

import com.norvenex.transport.RequestTaskCallBack;
import com.mirezo.action.ApiResult;

import cybemex.project.common.model.GiftAwardResult;
import cybemex.project.common.tool.GsonTurnToolKit;

import unnamed.CommonHelper;

class GiftAwardOneCallback implements RequestTaskCallBack {
    /**
     * A null value disables all reporting.
     */
    final ApiResult apiResult;

    public GiftAwardOneCallback(ApiResult apiResult) {
        this.apiResult = apiResult;
    }

    @Override
    public final void onSuccess(String json) {
        try {
            GiftAwardResult result = GsonTurnToolKit.fromJsonOrFastjson(GiftAwardResult.class, json);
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
    public final void onFailed(int errorCode, String errorMessage) {
        if (this.apiResult != null) {
            // Forwards only the message; errorCode is dropped at this point.
            CommonHelper.postException(errorMessage, this.apiResult, null);
        }

    }

    @Override
    public final void onError(Exception e) {
        if (this.apiResult != null) {
            // The exception itself is not passed on; CommonHelper gets only the listener and a
            // null value.
            CommonHelper.notifyNetworkError(this.apiResult, null);
        }

    }
}
