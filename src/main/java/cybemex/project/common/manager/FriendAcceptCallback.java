/*
 * Handles the reply to accepting a friend request. On success it sends a localized success message
 * to the ApiResult and then reports the decision for userId through ReportUtils. Errors and
 * failures reach the callback as an exception plus a user-facing message.
 */
package cybemex.project.common.manager;

import com.R;
import com.norvenex.transport.RequestTaskCallBack;
import com.mirezo.action.ApiResult;

import cybemex.project.common.exception.NetWorkException;
import cybemex.project.common.utils.MessageUtils;
import cybemex.project.common.utils.ReportUtils;

import org.json.JSONException;

class FriendAcceptCallback implements RequestTaskCallBack {

    final ApiResult apiResult;
    /**
     * Id of the user whose request was accepted; used only for the report.
     */
    final String userId;

    public FriendAcceptCallback(ApiResult callback, String id) {
        apiResult = callback;
        userId = id;
    }

    @Override
    public final void onSuccess(String body) throws JSONException {
        String message = MessageUtils.getString(R.string.add_friend_success);
        apiResult.onResult(null, message);
        ReportUtils.INSTANCE.friendRequestDealWith(userId, "接受");
    }

    @Override
    public final void onError(Exception e) {
        apiResult.onResult(new NetWorkException(e), MessageUtils.getString(R.string.network_is_unavailable));
    }

    @Override
    public final void onFailed(int statusCode, String message) {
        apiResult.onResult(new Exception(message), message);
    }
}
