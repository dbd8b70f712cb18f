/*
 * Parses a room blacklist response into RoomBlackListResult with GsonTurnToolKit and passes it to
 * a stored ApiResult as (null, result). Any exception thrown while parsing is printed and
 * delivered as (e, null) instead. Transport errors and non-success replies go to CommonHelper,
 * which receives the listener but not the exception or the status code.
 */
package cybemex.werewolf;

import com.norvenex.transport.RequestTaskCallBack;
import com.mirezo.action.ApiResult;

import cybemex.project.common.tool.GsonTurnToolKit;
import cybemex.project.voice.model.RoomBlackListResult;

import unnamed.CallbackDispatcher8;
import unnamed.CommonHelper;

class RoomBlackListResultCallback implements RequestTaskCallBack {
    final ApiResult apiResult;

    public RoomBlackListResultCallback(CallbackDispatcher8 apiResult) {
        this.apiResult = apiResult;
    }

    @Override
    public final void onSuccess(String response) {
        RoomBlackListResult result;
        try {
            result = GsonTurnToolKit.fromJsonOrFastjson(RoomBlackListResult.class, response);
        } catch (Exception e) {
            e.printStackTrace();
            if (apiResult != null) {
                apiResult.onResult(e, null);
            }
            // Returning here keeps the listener from receiving a second, success-shaped call after
            // the error.
            return;
        }
        if (apiResult != null) {
            apiResult.onResult(null, result);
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
