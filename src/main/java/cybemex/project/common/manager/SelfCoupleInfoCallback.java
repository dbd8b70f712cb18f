/*
 * Parses a JSON reply into a CoupleInfoResult with GsonTurnToolKit and passes it to the ApiResult
 * given at construction. onFailed hands code and message to MessageFormatUtil.deliverApiFailure,
 * and onError calls CommonHelper.notifyNetworkError without the exception.
 */
package cybemex.project.common.manager;

import com.norvenex.transport.RequestTaskCallBack;
import com.mirezo.action.ApiResult;

import cybemex.project.common.model.couple.CoupleInfoResult;
import cybemex.project.common.tool.GsonTurnToolKit;

import unnamed.CommonHelper;
import unnamed.MessageFormatUtil;

class SelfCoupleInfoCallback implements RequestTaskCallBack {
    final ApiResult apiResult;

    public SelfCoupleInfoCallback(ApiResult apiResult) {
        this.apiResult = apiResult;
    }

    @Override
    public final void onSuccess(String json) {
        // Runs outside any try and before the null check, so a parse exception propagates out of
        // onSuccess even when no listener is set.
        CoupleInfoResult result = GsonTurnToolKit.fromJsonOrFastjson(CoupleInfoResult.class, json);
        if (this.apiResult != null) {
            this.apiResult.onResult(null, result);
        }

    }

    @Override
    public final void onFailed(int errorCode, String errorMsg) {
        if (this.apiResult != null) {
            MessageFormatUtil.deliverApiFailure(errorCode, errorMsg, this.apiResult, null);
        }

    }

    @Override
    public final void onError(Exception e) {
        if (this.apiResult != null) {
            CommonHelper.notifyNetworkError(this.apiResult, null);
        }

    }
}
