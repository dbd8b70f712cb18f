/*
 * Forwards one request's outcome to apiResult: transport errors and server failures go to the
 * shared helpers, and success passes the raw response body on unchanged.
 */
package cybemex.project.common.manager;

import com.norvenex.transport.RequestTaskCallBack;
import com.mirezo.action.ApiResult;

import unnamed.CommonHelper;
import unnamed.MessageFormatUtil;

class ApiManager$34 implements RequestTaskCallBack {

    /**
     * No constructor sets this; while it stays null every handler returns without effect.
     */
    ApiResult apiResult;

    @Override
    public final void onError(Exception exception) {
        if (apiResult != null) {
            CommonHelper.notifyNetworkError(apiResult, null);
        }
    }

    @Override
    public final void onFailed(int code, String error) {
        if (apiResult != null) {
            MessageFormatUtil.deliverApiFailure(code, error, apiResult, null);
        }
    }

    @Override
    public final void onSuccess(String result) {
        if (apiResult != null) {
            apiResult.onResult(null, result);
        }
    }
}
