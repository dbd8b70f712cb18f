/*
 * Parses the like-effect manifest into LikeEffectsManiFestBean with
 * GsonTurnToolKit.fromJsonOrFastjson and delivers it to an optional ApiResult. Each outcome is
 * logged at debug level first. Errors forward the original exception, parse failures forward the
 * caught exception, and server failures go through deliverApiFailure with their code and message.
 */
package cybemex.project.common.manager;

import com.garteria.PLog;
import com.norvenex.transport.RequestTaskCallBack;
import com.mirezo.action.ApiResult;

import cybemex.project.common.effect.like.LikeEffectsManiFestBean;
import cybemex.project.common.tool.GsonTurnToolKit;

import unnamed.MessageFormatUtil;

class LikeEffectManifestCallback implements RequestTaskCallBack {
    final ApiResult apiResult;

    public LikeEffectManifestCallback(ApiResult apiResult) {
        this.apiResult = apiResult;
    }

    @Override
    public final void onSuccess(String result) {
        try {
            // Only the length is logged, so a 2048-character body prints as json->length[2048]. A
            // null body throws here and ends up in the catch.
            PLog.debug("getLikeEffectManifest", "MicDecor onSuccess: json->length[" + result.length() + "]");
            LikeEffectsManiFestBean bean = GsonTurnToolKit.fromJsonOrFastjson(LikeEffectsManiFestBean.class, result);
            if (this.apiResult != null) {
                this.apiResult.onResult(null, bean);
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
