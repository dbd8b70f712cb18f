/*
 * Parses an UpSeatDecorManiFest from the response body and passes it to an optional ApiResult as
 * onResult(null, manifest), or as onResult(exception, null) when parsing throws. Network errors
 * forward the raw exception. Server failures go to MessageFormatUtil with their code and message,
 * which is skipped when no callback is set.
 */
package cybemex.project.common.manager;

import com.garteria.PLog;
import com.norvenex.transport.RequestTaskCallBack;
import com.mirezo.action.ApiResult;

import cybemex.project.common.effect.upseat.UpSeatDecorManiFest;
import cybemex.project.common.tool.GsonTurnToolKit;

import unnamed.MessageFormatUtil;

class UpseatEffectResCallback implements RequestTaskCallBack {

    final ApiResult apiResult;

    public UpseatEffectResCallback(ApiResult cb) {
        apiResult = cb;
    }

    @Override
    public final void onSuccess(String body) {
        try {
            // Logs only the body length; a null body throws here and the catch reports it to the
            // callback.
            PLog.debug("Api", "UpSeatDecor onSuccess: json->length[" + body.length() + "]");
            UpSeatDecorManiFest result = GsonTurnToolKit.fromJsonOrFastjson(UpSeatDecorManiFest.class, body);
            if (apiResult != null) {
                apiResult.onResult(null, result);
            }
        } catch (Exception e) {
            e.printStackTrace();
            if (apiResult != null) {
                apiResult.onResult(e, null);
            }
        }
    }

    @Override
    public final void onError(Exception e) {
        if (apiResult != null) {
            apiResult.onResult(e, null);
        }
    }

    @Override
    public final void onFailed(int errorCode, String errorMessage) {
        if (apiResult != null) {
            MessageFormatUtil.deliverApiFailure(errorCode, errorMessage, apiResult, null);
        }
    }
}
