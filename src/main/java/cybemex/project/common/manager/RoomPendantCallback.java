/*
 * Decodes a RoomPendantBean for the listener and routes server failures and transport errors
 * through CommonHelper, passing the failure text or the exception with null data.
 */
package cybemex.project.common.manager;

import com.norvenex.transport.RequestTaskCallBack;
import com.mirezo.action.ApiResult;

import cybemex.project.common.effect.room.RoomPendantBean;
import cybemex.project.common.tool.GsonTurnToolKit;

import unnamed.CommonHelper;

class RoomPendantCallback implements RequestTaskCallBack {

    final ApiResult result;

    public RoomPendantCallback(ApiResult result) {
        this.result = result;
    }

    @Override
    public void onSuccess(String res) {
        RoomPendantBean roomPendantBean = GsonTurnToolKit.fromJsonOrFastjson(RoomPendantBean.class, res);
        // The listener must be non-null on success; the helpers on the other paths receive it as
        // given.
        result.onResult(null, roomPendantBean);
    }

    @Override
    public void onFailed(int code, String failed) {
        CommonHelper.postException(failed, result, null);
    }

    @Override
    public void onError(Exception ex) {
        CommonHelper.postError(ex, result, null);
    }

}
