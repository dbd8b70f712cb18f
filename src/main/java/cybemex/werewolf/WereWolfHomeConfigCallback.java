/*
 * Parses a home config response into WereWolfHomeConfig and hands it to apiResult as (null,
 * config), or as (e, null) when parsing throws. Transport errors and server failures go to
 * CommonHelper.
 */
package cybemex.werewolf;

import com.norvenex.transport.RequestTaskCallBack;
import com.mirezo.action.ApiResult;

import cybemex.project.common.tool.GsonTurnToolKit;
import cybemex.werewolf.model.WereWolfHomeConfig;

import unnamed.CommonHelper;

class WereWolfHomeConfigCallback implements RequestTaskCallBack {
    /**
     * Not final and set by no constructor, so code in this package must assign it before a
     * response arrives; left null, every outcome is dropped.
     */
    ApiResult apiResult;

    @Override
    public final void onSuccess(String response) {
        try {
            WereWolfHomeConfig config = GsonTurnToolKit.fromJsonOrFastjson(WereWolfHomeConfig.class, response);
            if (apiResult != null) {
                apiResult.onResult(null, config);
            }
        } catch (Exception e) {
            e.printStackTrace();
            if (apiResult != null) {
                apiResult.onResult(e, null);
            }
        }
    }

    @Override
    public final void onError(Exception error) {
        if (apiResult != null) {
            CommonHelper.notifyNetworkError(apiResult, null);
        }
    }

    @Override
    public final void onFailed(int code, String message) {
        if (apiResult != null) {
            CommonHelper.postException(message, apiResult, null);
        }
    }
}
