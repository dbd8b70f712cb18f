/*
 * Decodes a SeatApplyUserInfo reply and gives it to a MultiCallbackRouter kept as an ApiResult;
 * server failures use the shared failure helper, and transport errors arrive unchanged with null
 * data.
 */
package cybemex.project.common.manager;

import com.norvenex.transport.RequestTaskCallBack;
import com.mirezo.action.ApiResult;

import cybemex.project.common.seatapply.model.SeatApplyUserInfo;
import cybemex.project.common.tool.GsonTurnToolKit;

import unnamed.MessageFormatUtil;
import unnamed.MultiCallbackRouter;

class SeatApplyUserInfoCallback implements RequestTaskCallBack {

    final ApiResult callback;

    public SeatApplyUserInfoCallback(MultiCallbackRouter callback) {
        this.callback = callback;
    }

    @Override
    public void onSuccess(String res) {
        // The body is decoded before the listener check, so parsing happens even when no listener
        // is set.
        SeatApplyUserInfo seatApplyUserInfo = GsonTurnToolKit.fromJsonOrFastjson(SeatApplyUserInfo.class, res);
        if (callback != null) {
            callback.onResult(null, seatApplyUserInfo);
        }
    }

    @Override
    public void onFailed(int code, String failed) {
        if (callback != null) {
            MessageFormatUtil.deliverApiFailure(code, failed, callback, null);
        }
    }

    @Override
    public void onError(Exception ex) {
        if (callback != null) {
            callback.onResult(ex, null);
        }
    }

}
