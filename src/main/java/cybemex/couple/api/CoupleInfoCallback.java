/*
 * Reusable transport listener that parses a successful response into CoupleInfoResult and passes
 * it as the value. Network errors go to CommonHelper and server failures to MessageFormatUtil.
 * Parsing runs even while the callback field is null, but nothing is delivered unless the field is
 * assigned before the response arrives.
 */
package cybemex.couple.api;

import com.norvenex.transport.RequestTaskCallBack;
import com.mirezo.action.ApiResult;

import cybemex.project.common.model.couple.CoupleInfoResult;
import cybemex.project.common.tool.GsonTurnToolKit;

import unnamed.CommonHelper;
import unnamed.MessageFormatUtil;

class CoupleInfoCallback implements RequestTaskCallBack {

    ApiResult callback;

    @Override
    public void onSuccess(String result) {
        CoupleInfoResult info = GsonTurnToolKit.fromJsonOrFastjson(CoupleInfoResult.class, result);
        if (callback != null) {
            callback.onResult(null, info);
        }
    }

    @Override
    public void onError(Exception e) {
        if (callback != null) {
            CommonHelper.notifyNetworkError(callback, null);
        }
    }

    @Override
    public void onFailed(int code, String errorMsg) {
        if (callback != null) {
            MessageFormatUtil.deliverApiFailure(code, errorMsg, callback, null);
        }
    }
}
