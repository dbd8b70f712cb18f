package cybemex.project.common.manager;

import com.norvenex.transport.LightRequestTaskCallBack;
import com.mirezo.action.ApiResult;

/**
 * Relays the room transfer revert reply to the callback as (error, body): the raw response body on success.
 */
class RoomTransferRevertCallback extends LightRequestTaskCallBack {
    final ApiResult apiResult;

    public RoomTransferRevertCallback(ApiResult apiResult) {
        super(apiResult);
        this.apiResult = apiResult;
    }

    @Override
    public final void onSuccess(String result) {
        if (this.apiResult != null) {
            this.apiResult.onResult(null, result);
        }
    }
}
