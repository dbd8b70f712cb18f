/*
 * Parses a JSON reply into a ShimmerDecorManiFest with GsonTurnToolKit and reports it to the
 * ApiResult given at construction. Because the length log runs inside the try, a null body fails
 * at json.length() and is delivered as onResult(e, null), the same as a parse exception. onFailed
 * defers to MessageFormatUtil.deliverApiFailure, and onError forwards its exception with a null
 * value.
 */
package cybemex.project.common.manager;

import com.garteria.PLog;
import com.norvenex.transport.RequestTaskCallBack;
import com.mirezo.action.ApiResult;

import cybemex.project.common.effect.shimmerdecor.ShimmerDecorManiFest;
import cybemex.project.common.tool.GsonTurnToolKit;

import unnamed.MessageFormatUtil;

class NameEffectResCallback implements RequestTaskCallBack {
    final ApiResult apiResult;

    public NameEffectResCallback(ApiResult apiResult) {
        this.apiResult = apiResult;
    }

    @Override
    public final void onSuccess(String json) {
        try {
            // Uses the same log text as LoverEffectResCallback, so the message alone does not tell
            // the two apart.
            PLog.debug("Api", "MsgDecor onSuccess: json->length[" + json.length() + "]+send_effect");
            ShimmerDecorManiFest result = GsonTurnToolKit.fromJsonOrFastjson(ShimmerDecorManiFest.class, json);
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
