/*
 * Passes the raw success string straight to the stored ApiResult, which must be non-null; errors
 * and failures follow LightRequestTaskCallBack's handling.
 */
package cybemex.project.common.manager;

import com.norvenex.transport.LightRequestTaskCallBack;
import com.mirezo.action.ApiResult;


class NewRoleSortSetCallback extends LightRequestTaskCallBack {
    final ApiResult callback;

    public NewRoleSortSetCallback(ApiResult apiResult) {
        this.callback = apiResult;
    }

    @Override
    public final void onSuccess(String result) {
        this.callback.onResult(null, result);
    }
}
