package cybemex.project.common.manager;

import com.norvenex.transport.LightRequestTaskCallBack;
import com.mirezo.action.ApiResult;

import cybemex.project.common.seatapply.model.SeatApplyUserInfo;
import cybemex.project.common.tool.GsonTurnToolKit;

/**
 * Relays the seat apply to the callback as (error, SeatApplyUserInfo). A body that does not parse
 * reaches the callback as (exception, null).
 */
class ApplySeatCallback extends LightRequestTaskCallBack {
    final ApiResult apiResult;

    public ApplySeatCallback(ApiResult apiResult) {
        super(apiResult);
        this.apiResult = apiResult;
    }

    @Override
    public final void onSuccess(String result) {
        try {
            SeatApplyUserInfo bean = GsonTurnToolKit.fromJsonOrFastjson(SeatApplyUserInfo.class, result);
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
