/*
 * Handles the reply to a friend-add request by showing a toast for every outcome and then calling
 * the optional Action that matches it. Success passes the raw body, error passes the exception
 * message, and failure passes the server message. On success it can also announce the request on
 * two event buses, and it posts a RunnableDispatcher for the user through UIActuator.
 */
package cybemex.project.common.manager;

import com.R;
import com.garteria.RxToolKit;
import com.garteria.ToastToolKit;
import com.garteria.UIActuator;
import com.norvenex.transport.RequestTaskCallBack;
import com.mirezo.action.Action;

import cybemex.project.common.event.ViewEvent;
import cybemex.project.common.utils.MessageUtils;

import org.greenrobot.eventbus.EventBus;

import unnamed.RunnableDispatcher;

class FriendAddCallback implements RequestTaskCallBack {
    public FriendAddCallback(Action onSuccess, Action onFailed, Action onError, String userId, boolean needSendEvent) {
        this.needSend = needSendEvent;
        this.userId = userId;
        this.onSuccess = onSuccess;
        this.onFailed = onFailed;
        this.onError = onError;
    }

    final boolean needSend;
    final String userId;
    final Action onSuccess;
    final Action onFailed;
    final Action onError;

    @Override
    public final void onSuccess(String body) {
        // When needSend is set, the same RequestAddFriendEvent goes to both RxToolKit and the
        // greenrobot EventBus, so listeners on either bus see it.
        if (needSend) {
            RxToolKit.post(new ViewEvent.RequestAddFriendEvent(userId));
            EventBus.getDefault().post(new ViewEvent.RequestAddFriendEvent(userId));
        }
        ToastToolKit.showSafe(MessageUtils.getString(R.string.add_success));
        UIActuator.post(new RunnableDispatcher(userId, 0));
        if (onSuccess != null) {
            onSuccess.func(body);
        }
    }

    @Override
    public final void onError(Exception e) {
        ToastToolKit.showSafe(MessageUtils.getString(R.string.network_is_unavailable));
        if (onError != null) {
            onError.func(e.getMessage());
        }
    }

    @Override
    public final void onFailed(int statusCode, String message) {
        ToastToolKit.showSafe(message);
        if (onFailed != null) {
            onFailed.func(message);
        }
    }
}
