/*
 * Hands the raw reply string to the listener without parsing; server failures go through the
 * shared failure helper and transport errors through the network-error helper, both with null
 * data.
 */
package cybemex.project.common.manager;

import com.norvenex.transport.RequestTaskCallBack;
import com.mirezo.action.ApiResult;

import unnamed.CommonHelper;
import unnamed.MessageFormatUtil;

class StringResultCallback implements RequestTaskCallBack {

    final ApiResult apiResult;

    /**
     * A null listener is allowed, and every method then does nothing.
     */
    public StringResultCallback(ApiResult apiResult) {
        this.apiResult = apiResult;
    }

    @Override
    public void onSuccess(String res) {
        if (apiResult != null) {
            apiResult.onResult(null, res);
        }
    }

    @Override
    public void onFailed(int code, String failed) {
        if (apiResult != null) {
            MessageFormatUtil.deliverApiFailure(code, failed, apiResult, null);
        }
    }

    @Override
    public void onError(Exception ex) {
        if (apiResult != null) {
            CommonHelper.notifyNetworkError(apiResult, null);
        }
    }
}
