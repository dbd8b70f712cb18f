/*
 * Parses the medal manifest into MedalManifestBean and delivers it to an optional ApiResult,
 * logging each outcome under the GetMedalManifest tag. A parse exception and a transport exception
 * both reach the consumer unchanged with a null value. A server failure is passed with its code
 * and message to deliverApiFailure.
 */
package cybemex.project.common.manager;

import com.garteria.PLog;
import com.norvenex.transport.RequestTaskCallBack;
import com.mirezo.action.ApiResult;

import cybemex.project.common.effect.medal.MedalManifestBean;
import cybemex.project.common.tool.GsonTurnToolKit;

import unnamed.MessageFormatUtil;

class MedalManifestCallback implements RequestTaskCallBack {
    final ApiResult apiResult;

    public MedalManifestCallback(ApiResult apiResult) {
        this.apiResult = apiResult;
    }

    @Override
    public final void onSuccess(String result) {
        try {
            // The success line is logged before parsing, so it appears even when parsing then
            // fails and the catch reports an exception.
            PLog.debug("GetMedalManifest", "success");
            MedalManifestBean bean = GsonTurnToolKit.fromJsonOrFastjson(MedalManifestBean.class, result);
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
        PLog.debug("GetMedalManifest", "" + e);
        if (this.apiResult != null) {
            this.apiResult.onResult(e, null);
        }
    }

    @Override
    public final void onFailed(int errorCode, String errorMsg) {
        PLog.debug("GetMedalManifest", errorMsg);
        if (this.apiResult != null) {
            MessageFormatUtil.deliverApiFailure(errorCode, errorMsg, this.apiResult, null);
        }
    }
}
