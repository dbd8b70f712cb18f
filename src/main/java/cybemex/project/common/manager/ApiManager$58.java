package cybemex.project.common.manager;

import com.norvenex.transport.LightRequestTaskCallBack;
import com.mirezo.action.ApiResult;

/**
 * Relays the family broadcast reply to the callback as (error, body): the raw response body on success.
 */
class ApiManager$58 extends LightRequestTaskCallBack {
    final ApiResult apiResult;

    public ApiManager$58(ApiResult apiResult) {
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
