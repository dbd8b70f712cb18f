/*
 * Forwards the outcome of deleting a friend: success passes the raw body through, an error goes to
 * the network-error helper, and a failure hands on only the error text, dropping the code.
 */
package cybemex.project.common.manager;

import com.norvenex.transport.RequestTaskCallBack;
import com.mirezo.action.ApiResult;

import unnamed.CommonHelper;

class FriendDeleteCallback implements RequestTaskCallBack {

    final   ApiResult result;

    public FriendDeleteCallback(ApiResult result) {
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
            CommonHelper.notifyApiFailure(error, result, null);
        }
    }

    @Override
    public final void onSuccess(String result) {
        if (this.result != null) {
            // this.result is the listener; the parameter shadows it with the response body.
            this.result.onResult(null, result);
        }
    }
}
