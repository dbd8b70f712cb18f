/*
 * Delivers a request's raw response string to apiResult on success, and shows a toast on each
 * failure before notifying. The listener has no constructor, so code in this package must assign
 * it before the request finishes.
 */
package cybemex.project.common.manager;

import com.R;
import com.garteria.ToastToolKit;
import com.norvenex.transport.RequestTaskCallBack;
import com.mirezo.action.ApiResult;

import cybemex.project.common.utils.MessageUtils;

import unnamed.MessageFormatUtil;

class StringResultToastCallback implements RequestTaskCallBack {
    /**
     * Package-private and mutable; while it is null, only the toasts still appear.
     */
    ApiResult apiResult;

    @Override
    public final void onSuccess(String response) {
        if (apiResult != null) {
            apiResult.onResult(null, response);
        }
    }

    @Override
    public final void onFailed(int code, String message) {
        // The server's message is toasted whether or not a listener is set.
        ToastToolKit.showSafe(message);
        if (apiResult != null) {
            MessageFormatUtil.notifyFailed(code, message, apiResult, null);
        }
    }

    @Override
    public final void onError(Exception e) {
        // The network_is_unavailable resource is shown, and then the raw exception goes to the
        // listener.
        ToastToolKit.showSafe(MessageUtils.getString(R.string.network_is_unavailable));
        if (apiResult != null) {
            apiResult.onResult(e, null);
        }
    }
}
