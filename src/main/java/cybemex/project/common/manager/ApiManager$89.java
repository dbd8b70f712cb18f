package cybemex.project.common.manager;

import com.norvenex.transport.LightRequestTaskCallBack;
import com.mirezo.action.ApiResult;


/**
 * Passes the raw body through unparsed. The callback must not be null.
 */
class ApiManager$89 extends LightRequestTaskCallBack {  final ApiResult callback;

    public ApiManager$89(ApiResult callback) {
         this.callback = callback;
    }

    /**
     * A null or empty body is forwarded as it is.
     */
    @Override
    public final void onSuccess(String str) {
        callback.onResult(null, str);
    }
}
