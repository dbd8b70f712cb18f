package cybemex.project.common.manager;

import com.norvenex.transport.LightRequestTaskCallBack;
import com.mirezo.action.ApiResult;

/**
 * Relays the room transfer revert reply to the callback as (error, body): the raw response body on success.
 */
class ApiManager$52 extends LightRequestTaskCallBack {
    final ApiResult apiResult;

    public ApiManager$52(ApiResult apiResult) {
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
