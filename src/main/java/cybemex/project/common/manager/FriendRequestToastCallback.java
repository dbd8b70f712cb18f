/*
 * Shows a localized success toast when the request succeeds and silently ignores failures and
 * errors; no result is passed back.
 */
package cybemex.project.common.manager;

import com.R;
import com.garteria.ToastToolKit;
import com.norvenex.transport.RequestTaskCallBack;

import cybemex.project.common.utils.MessageUtils;

class FriendRequestToastCallback implements RequestTaskCallBack {

    public FriendRequestToastCallback() {
    }

    @Override
    public void onSuccess(String res) {
        // The reply body is not read, so every success shows the same text.
        ToastToolKit.showSafe(MessageUtils.getString(R.string.str_voice_close_friend_request_success));
    }

    @Override
    public void onFailed(int code, String failed) {

    }

    @Override
    public void onError(Exception e) {

    }
}
