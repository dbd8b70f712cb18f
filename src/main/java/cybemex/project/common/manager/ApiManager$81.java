package cybemex.project.common.manager;

import com.norvenex.transport.LightRequestTaskCallBack;
import com.mirezo.action.ApiResult;


/**
 * Hands the raw body to the callback unparsed. The callback must not be null.
 */
class ApiManager$81 extends LightRequestTaskCallBack {
    final ApiResult callback;

    public ApiManager$81(ApiResult apiResult) {
        this.callback = apiResult;
    }

    @Override
    public final void onSuccess(String result) {
        this.callback.onResult(null, result);
    }
}
