/*
 * Reports a rejected friend request to the listener and, on success, records the handling for
 * userId through ReportUtils. A transport error yields a NetWorkException with the localized
 * unavailable message; a failure yields a plain Exception whose message and value are both the
 * server error text.
 */
package cybemex.project.common.manager;

import com.R;
import com.norvenex.transport.RequestTaskCallBack;
import com.mirezo.action.ApiResult;

import cybemex.project.common.exception.NetWorkException;
import cybemex.project.common.utils.MessageUtils;
import cybemex.project.common.utils.ReportUtils;

import org.json.JSONException;

class FriendRejectCallback implements RequestTaskCallBack {

    final   ApiResult apiResult;
    final   String userId;

    public FriendRejectCallback(ApiResult apiResult, String userId) {
        this.apiResult = apiResult;
        this.userId = userId;
    }

    @Override
    public final void onError(Exception exception) {
        apiResult.onResult(new NetWorkException(exception), MessageUtils.getString(R.string.network_is_unavailable));
    }

    @Override
    public final void onFailed(int code, String error) {
        apiResult.onResult(new Exception(error), error);
    }

    @Override
    public final void onSuccess(String result) throws JSONException {
        // apiResult is called without a null check in every handler, so it must be set.
        apiResult.onResult(null,MessageUtils.getString(R.string.refuse_friend_success));
        ReportUtils.INSTANCE.friendRequestDealWith(userId, "拒绝");
    }
}
