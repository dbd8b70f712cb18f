package cybemex.project.common.manager;

import com.norvenex.transport.LightRequestTaskCallBack;
import com.mirezo.action.ApiResult;

/**
 * Relays the couple gift reply to the callback as (error, body): the raw response body on success.
 */
class CoupleGiftSendCallback extends LightRequestTaskCallBack {
    final ApiResult apiResult;

    public CoupleGiftSendCallback(ApiResult apiResult) {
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
