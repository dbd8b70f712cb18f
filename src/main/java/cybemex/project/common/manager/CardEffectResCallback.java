/*
 * Parses the card decoration manifest from a response body and delivers it to an optional
 * ApiResult as onResult(error, value). Network errors pass the raw exception, and server failures
 * go through MessageFormatUtil with their code, but only when a callback is set.
 */
package cybemex.project.common.manager;

import com.garteria.PLog;
import com.norvenex.transport.RequestTaskCallBack;
import com.mirezo.action.ApiResult;

import cybemex.project.common.effect.carddecor.CardDecorManifest;
import cybemex.project.common.tool.GsonTurnToolKit;

import unnamed.MessageFormatUtil;

class CardEffectResCallback implements RequestTaskCallBack {

    final ApiResult apiResult;

    public CardEffectResCallback(ApiResult mt) {
        apiResult = mt;
    }

    @Override
    public final void onSuccess(String body) {
        try {
            // Logs only the body length, not its content; a null body throws here and is reported
            // through the catch.
            PLog.debug("Api", "CardDecor onSuccess: json->length[" + body.length() + "]");
            CardDecorManifest result = GsonTurnToolKit.fromJsonOrFastjson(CardDecorManifest.class, body);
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
