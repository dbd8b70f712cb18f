/*
 * Parses a JSON reply into a RoomDecorationBean and reports it to the ApiResult given at
 * construction. Failures are routed through CommonHelper.postException with the message only, and
 * exceptions through CommonHelper.notifyNetworkException.
 */
package cybemex.project.common.manager;

import com.norvenex.transport.RequestTaskCallBack;
import com.mirezo.action.ApiResult;

import cybemex.project.common.effect.room.RoomDecorationBean;
import cybemex.project.common.tool.GsonTurnToolKit;

import unnamed.CommonHelper;

class RoomDecorSwitchCallback implements RequestTaskCallBack {
    final ApiResult apiResult;

    public RoomDecorSwitchCallback(ApiResult apiResult) {
        this.apiResult = apiResult;
    }

    @Override
    public final void onSuccess(String json) {
        RoomDecorationBean result = GsonTurnToolKit.fromJsonOrFastjson(RoomDecorationBean.class, json);
        // This is called without a null check, so this path requires a non-null apiResult. A parse
        // exception from the line above also propagates out of onSuccess.
        this.apiResult.onResult(null, result);
    }

    @Override
    public final void onFailed(int errorCode, String errorMessage) {
        CommonHelper.postException(errorMessage, this.apiResult, null);
    }

    @Override
    public final void onError(Exception e) {
        CommonHelper.notifyNetworkException(e, this.apiResult, null);
    }
}
