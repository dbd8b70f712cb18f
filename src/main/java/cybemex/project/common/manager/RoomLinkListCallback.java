package cybemex.project.common.manager;

import com.norvenex.transport.LightRequestTaskCallBack;
import com.mirezo.action.ApiResult;

import cybemex.project.common.effect.room.RoomPendantBean;
import cybemex.project.common.tool.GsonTurnToolKit;

/**
 * Relays the room link list to the callback as (error, RoomPendantBean). A body that does not parse
 * reaches the callback as (exception, null).
 */
class RoomLinkListCallback extends LightRequestTaskCallBack {
    final ApiResult apiResult;

    public RoomLinkListCallback(ApiResult apiResult) {
        super(apiResult);
        this.apiResult = apiResult;
    }

    @Override
    public final void onSuccess(String result) {
        try {
            RoomPendantBean bean = GsonTurnToolKit.fromJsonOrFastjson(RoomPendantBean.class, result);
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
