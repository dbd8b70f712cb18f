package cybemex.project.common.manager;

import com.norvenex.transport.LightRequestTaskCallBack;
import com.mirezo.action.ApiResult;

import cybemex.project.common.model.RoomDeedControl;
import cybemex.project.common.tool.GsonTurnToolKit;

/**
 * Relays the room active info to the callback as (error, RoomDeedControl). A body that does not parse
 * reaches the callback as (exception, null).
 */
class RoomActiveInfoCallback extends LightRequestTaskCallBack {
    final ApiResult apiResult;

    public RoomActiveInfoCallback(ApiResult apiResult) {
        super(apiResult);
        this.apiResult = apiResult;
    }

    @Override
    public final void onSuccess(String result) {
        try {
            RoomDeedControl bean = GsonTurnToolKit.fromJsonOrFastjson(RoomDeedControl.class, result);
            if (this.apiResult != null) {
                this.apiResult.onResult(null, bean);
            }
        } catch (Exception e) {
            e.printStackTrace();
            if (this.apiResult != null) {
                this.apiResult.onResult(e, null);
            }
        }
    }
}
