/*
 * Decodes a RoomDeedControl reply for the listener, skipping the decode for empty replies; server
 * failures go through the shared failure helper, and transport errors are passed on unchanged with
 * null data.
 */
package cybemex.project.common.manager;

import android.text.TextUtils;

import com.norvenex.transport.RequestTaskCallBack;
import com.mirezo.action.ApiResult;

import cybemex.project.common.model.RoomDeedControl;
import cybemex.project.common.tool.GsonTurnToolKit;

import unnamed.MessageFormatUtil;

class RoomDeedControlCallback implements RequestTaskCallBack {

    final ApiResult callback;

    public RoomDeedControlCallback(ApiResult callback) {
        this.callback = callback;
    }

    @Override
    public void onSuccess(String res) {
        // A null or empty reply still reaches the listener, with null data.
        if (callback != null) {
            // Decoding sits inside the listener check, so with no listener the body is never
            // parsed; TextUtils.isEmpty treats a null body the same as an empty one.
            RoomDeedControl roomDeedControl = TextUtils.isEmpty(res) ? null
                    : GsonTurnToolKit.fromJsonOrFastjson(RoomDeedControl.class, res);
            callback.onResult(null, roomDeedControl);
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
