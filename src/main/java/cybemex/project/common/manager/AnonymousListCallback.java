/*
 * Turns a network reply into an AnonymousListResult for the ApiResult given at construction, and
 * routes server failures and transport errors through shared helpers with null data; each path
 * does nothing when that listener is null.
 */
package cybemex.project.common.manager;

import com.norvenex.transport.RequestTaskCallBack;
import com.mirezo.action.ApiResult;

import cybemex.project.common.tool.GsonTurnToolKit;
import cybemex.project.voice.model.AnonymousListResult;

import unnamed.CommonHelper;
import unnamed.MessageFormatUtil;

class AnonymousListCallback implements RequestTaskCallBack {

    final ApiResult apiResult;

    public AnonymousListCallback(ApiResult apiResult) {
        this.apiResult = apiResult;
    }

    @Override
    public void onSuccess(String res) {
        // The reply is parsed before the listener check, so it is decoded even when no listener is
        // set; the data is delivered with a null error.
        AnonymousListResult anonymousListResult = GsonTurnToolKit.fromJsonOrFastjson(AnonymousListResult.class, res);
        if (apiResult != null) {
            apiResult.onResult(null, anonymousListResult);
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
