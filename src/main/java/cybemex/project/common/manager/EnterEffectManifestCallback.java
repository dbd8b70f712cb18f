/*
 * Turns the enter-effect manifest response into an EnterEffectManifestBean through
 * GsonTurnToolKit.fromJsonOrFastjson and delivers it to an optional ApiResult. All three outcomes
 * are logged under the GetEnterEffectManifest tag. Errors pass the original exception through
 * unchanged, and server failures go through deliverApiFailure with their code and message.
 */
package cybemex.project.common.manager;

import com.garteria.PLog;
import com.norvenex.transport.RequestTaskCallBack;
import com.mirezo.action.ApiResult;

import cybemex.project.common.effect.entereffect.EnterEffectManifestBean;
import cybemex.project.common.tool.GsonTurnToolKit;

import unnamed.MessageFormatUtil;

class EnterEffectManifestCallback implements RequestTaskCallBack {
    final ApiResult apiResult;

    public EnterEffectManifestCallback(ApiResult apiResult) {
        this.apiResult = apiResult;
    }

    @Override
    public final void onSuccess(String result) {
        try {
            // The length log sits inside the try, so a null response throws here and is reported
            // to the consumer as an exception with a null value.
            PLog.debug("GetEnterEffectManifest", "MicDecor onSuccess: json->length[" + result.length() + "]");
            EnterEffectManifestBean enterEffectManifestBean = GsonTurnToolKit.fromJsonOrFastjson(EnterEffectManifestBean.class, result);
            if (this.apiResult != null) {
                this.apiResult.onResult(null, enterEffectManifestBean);
            }
        } catch (Exception e) {
            e.printStackTrace();
            if (this.apiResult != null) {
                this.apiResult.onResult(e, null);
            }
        }
    }

    @Override
    public final void onError(Exception e) {
        // Concatenating with an empty string keeps a null exception printable as the text null.
        PLog.debug("GetEnterEffectManifest", "" + e);
        if (this.apiResult != null) {
            this.apiResult.onResult(e, null);
        }
    }

    @Override
    public final void onFailed(int errorCode, String errorMsg) {
        PLog.debug("GetEnterEffectManifest", errorMsg);
        if (this.apiResult != null) {
            MessageFormatUtil.deliverApiFailure(errorCode, errorMsg, this.apiResult, null);
        }
    }
}
