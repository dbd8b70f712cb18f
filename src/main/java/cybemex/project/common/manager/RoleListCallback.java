/*
 * Parses a JSON reply into a WereWolfManifest with GsonTurnToolKit and reports it to the ApiResult
 * given at construction. The parse sits in a try, so a malformed body is printed and delivered as
 * onResult(e, null) instead of throwing out of onSuccess. onFailed defers to
 * MessageFormatUtil.deliverApiFailure, and onError forwards its exception with a null value.
 */
package cybemex.project.common.manager;

import com.norvenex.transport.RequestTaskCallBack;
import com.mirezo.action.ApiResult;

import cybemex.project.common.effect.manifest.WereWolfManifest;
import cybemex.project.common.tool.GsonTurnToolKit;

import unnamed.MessageFormatUtil;

class RoleListCallback implements RequestTaskCallBack {
    /**
     * If null, every outcome goes unreported.
     */
    final ApiResult apiResult;

    public RoleListCallback(ApiResult apiResult) {
        this.apiResult = apiResult;
    }

    @Override
    public final void onSuccess(String json) {
        try {
            WereWolfManifest result = GsonTurnToolKit.fromJsonOrFastjson(WereWolfManifest.class, json);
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
