package cybemex.project.common.manager;

import com.norvenex.transport.LightRequestTaskCallBack;
import com.mirezo.action.ApiResult;

/**
 * Relays the room recruitment close reply to the callback as (error, null): the caller only needs to know
 * whether it went through.
 */
class RoomRecruitmentCloseCallback extends LightRequestTaskCallBack {
    final ApiResult apiResult;

    public RoomRecruitmentCloseCallback(ApiResult apiResult) {
        super(apiResult);
        this.apiResult = apiResult;
    }

    @Override
    public final void onSuccess(String result) {
        if (this.apiResult != null) {
            this.apiResult.onResult(null, null);
        }
    }
}
