/*
 * Parses a JSON reply into a CoupleInfoResult with GsonTurnToolKit and passes it to the ApiResult
 * given at construction. Failures are routed to MessageFormatUtil.deliverApiFailure, and network
 * errors to CommonHelper.notifyNetworkError, which is not given the exception.
 */
package cybemex.project.common.manager;

import com.norvenex.transport.RequestTaskCallBack;
import com.mirezo.action.ApiResult;

import cybemex.project.common.model.couple.CoupleInfoResult;
import cybemex.project.common.tool.GsonTurnToolKit;

import unnamed.CommonHelper;
import unnamed.MessageFormatUtil;

class CoupleInfoByIdCallback implements RequestTaskCallBack {
    final ApiResult apiResult;

    public CoupleInfoByIdCallback(ApiResult apiResult) {
        this.apiResult = apiResult;
    }

    @Override
    public final void onSuccess(String json) {
        // This is not inside a try, so a parse exception propagates out of onSuccess to its
        // caller. Parsing also runs even when apiResult is null.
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
