/*
 * Forwards the outcome of a gift post to the listener: success passes the raw body string
 * unchanged, while network errors and server failures, with both code and message, go to the
 * shared helpers.
 */
package cybemex.project.common.manager;

import com.norvenex.transport.RequestTaskCallBack;
import com.mirezo.action.ApiResult;

import unnamed.CommonHelper;
import unnamed.MessageFormatUtil;

class FeedPostGiftCallback implements RequestTaskCallBack {

    final   ApiResult result;

    public FeedPostGiftCallback(ApiResult result) {
        this.result = result;
    }

    @Override
    public final void onError(Exception exception) {
        if (result != null) {
            CommonHelper.notifyNetworkError(result, null);
        }
    }

    @Override
    public final void onFailed(int code, String error) {
        if (result != null) {
            MessageFormatUtil.deliverApiFailure(code, error, result, null);
        }
    }

    @Override
    public final void onSuccess(String result) {
        // this.result is the listener; the parameter named result is the response body.
        if (this.result != null) {
            this.result.onResult(null, result);
        }
    }
}
