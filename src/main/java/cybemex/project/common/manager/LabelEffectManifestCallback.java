/*
 * Parses the label-effect manifest into LabelEffectsManiFestBean and passes it to an optional
 * ApiResult. A parse exception reaches the consumer as it is. A transport error is replaced by
 * CommonHelper.notifyNetworkError's report, and a server failure is logged with its code and
 * message before deliverApiFailure.
 */
package cybemex.project.common.manager;

import com.garteria.PLog;
import com.norvenex.transport.RequestTaskCallBack;
import com.mirezo.action.ApiResult;

import cybemex.project.common.effect.label.LabelEffectsManiFestBean;
import cybemex.project.common.tool.GsonTurnToolKit;

import unnamed.CommonHelper;
import unnamed.MessageFormatUtil;

class LabelEffectManifestCallback implements RequestTaskCallBack {
    final ApiResult apiResult;

    public LabelEffectManifestCallback(ApiResult apiResult) {
        this.apiResult = apiResult;
    }

    @Override
    public final void onSuccess(String result) {
        // This try also covers the consumer's onResult, so if that call throws, the consumer is
        // invoked again with the exception and a null value.
        try {
            LabelEffectsManiFestBean labelEffectsManiFestBean = GsonTurnToolKit.fromJsonOrFastjson(LabelEffectsManiFestBean.class, result);
            if (this.apiResult != null) {
                this.apiResult.onResult(null, labelEffectsManiFestBean);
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
        if (this.apiResult != null) {
            CommonHelper.notifyNetworkError(this.apiResult, null);
        }
    }

    @Override
    public final void onFailed(int errorCode, String errorMsg) {
        // For code 500 and message busy the log reads getLabelEffectManifest,
        // RequestTask500---busy, with no separator before the code.
        PLog.debug("ApiManager", "getLabelEffectManifest, RequestTask" + errorCode + "---" + errorMsg);
        if (this.apiResult != null) {
            MessageFormatUtil.deliverApiFailure(errorCode, errorMsg, this.apiResult, null);
        }
    }
}
