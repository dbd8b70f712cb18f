/*
 * Delivers a summoned type info response to an ApiResult. The body is parsed into
 * WerewolfSummonedTypeInfo and passed as (null, result), and a parse exception as (e, null).
 * Network errors go to CommonHelper.notifyNetworkError and failed replies to postException with
 * only their message.
 */
package cybemex.werewolf;

import com.norvenex.transport.RequestTaskCallBack;
import com.mirezo.action.ApiResult;

import cybemex.project.common.tool.GsonTurnToolKit;
import cybemex.werewolf.model.WerewolfSummonedTypeInfo;

import unnamed.CommonHelper;
import unnamed.WereWolfRoomContextCallback;

class WerewolfSummonedTypeInfoCallback implements RequestTaskCallBack {
    final ApiResult apiResult;

    /**
     * The room context callback is stored as the ApiResult listener; passing null is allowed and
     * makes every outcome a no-op.
     */
    public WerewolfSummonedTypeInfoCallback(WereWolfRoomContextCallback apiResult) {
        this.apiResult = apiResult;
    }

    @Override
    public final void onSuccess(String response) {
        try {
            WerewolfSummonedTypeInfo result = GsonTurnToolKit.fromJsonOrFastjson(WerewolfSummonedTypeInfo.class, response);
            if (apiResult != null) {
                apiResult.onResult(null, result);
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
