/*
 * Decodes a reply into a WereWolfBackGroundManifest and hands it to the listener, while server
 * failures and transport errors go through the shared helpers with null data.
 */
package cybemex.project.common.manager;

import com.garteria.PLog;
import com.norvenex.transport.RequestTaskCallBack;
import com.mirezo.action.ApiResult;

import cybemex.project.common.effect.constant.WereWolfBackGroundManifest;
import cybemex.project.common.tool.GsonTurnToolKit;

import unnamed.CommonHelper;
import unnamed.MessageFormatUtil;
import unnamed.GameCallbackDispatcher;

class BackgroundManifestCallback implements RequestTaskCallBack {
    final ApiResult apiResult;

    /**
     * The constructor takes a GameCallbackDispatcher but stores it as a plain ApiResult, so this
     * class relies only on the ApiResult contract.
     */
    public BackgroundManifestCallback(GameCallbackDispatcher apiResult) {
        this.apiResult = apiResult;
    }

    @Override
    public void onSuccess(String res) {
        WereWolfBackGroundManifest backGroundManiFest = GsonTurnToolKit.fromJsonOrFastjson(WereWolfBackGroundManifest.class, res);
        if (apiResult != null) {
            // The log records the reply length in characters, not the body, and is written only
            // when a listener exists.
            PLog.debug("ApiManager", "background request success " + "size =" + res.length());
            apiResult.onResult(null, backGroundManiFest);
        }
    }

    @Override
    public void onFailed(int code, String failed) {
        if (apiResult != null) {
            MessageFormatUtil.deliverApiFailure(code, failed, apiResult, null);
        }
    }

    @Override
    public void onError(Exception ex) {
        if (apiResult != null) {
            CommonHelper.notifyNetworkError(apiResult, null);
        }
    }

}
