/*
 * Parses a JSON reply into a SpecialIdManiFest with GsonTurnToolKit and reports it to the
 * ApiResult given at construction. Logging the body length inside the try means a null body fails
 * at json.length() and reaches the listener as onResult(e, null), as a malformed one does.
 * onFailed defers to MessageFormatUtil.deliverApiFailure, and onError forwards its exception with
 * a null value.
 */
package cybemex.project.common.manager;

import com.garteria.PLog;
import com.norvenex.transport.RequestTaskCallBack;
import com.mirezo.action.ApiResult;

import cybemex.project.common.effect.specialid.SpecialIdManiFest;
import cybemex.project.common.tool.GsonTurnToolKit;

import unnamed.MessageFormatUtil;

class SpecialIdConfigCallback implements RequestTaskCallBack {
    /**
     * A null value disables all reporting.
     */
    final ApiResult apiResult;

    public SpecialIdConfigCallback(ApiResult apiResult) {
        this.apiResult = apiResult;
    }

    @Override
    public final void onSuccess(String json) {
        try {
            // A 300-character body logs as length[300].
            PLog.debug("Api", "SpecialId onSuccess: json->length[" + json.length() + "]");
            SpecialIdManiFest manifest = GsonTurnToolKit.fromJsonOrFastjson(SpecialIdManiFest.class, json);
            if (this.apiResult != null) {
                this.apiResult.onResult(null, manifest);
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
