/*
 * Handles the server reply to removing one black-list entry. It keeps the adapter position and
 * item chosen when the request was made. Network errors and failures only show a toast. On
 * success, a BlackListRemoveRunnable carrying those values is posted on the activity's handler.
 */
package cybemex.project.common.activity;

import com.R;
import com.garteria.ToastToolKit;
import com.norvenex.transport.RequestTaskCallBack;

import cybemex.project.common.model.FriendItem;
import cybemex.project.common.utils.MessageUtils;

class BlackListRemoveCallback implements RequestTaskCallBack {

    public BlackListRemoveCallback(BlackListActivity activity, int position, FriendItem item) {
        this.activity = activity;
        this.position = position;
        this.item = item;
    }

    final BlackListActivity activity;
    /**
     * Position captured when the request was sent. The list may have changed by the time the reply
     * arrives.
     */
    final int position;
    final FriendItem item;

    @Override
    public final void onError(Exception exception) {
        ToastToolKit.showSafe(MessageUtils.getString(R.string.network_is_unavailable));
    }

    @Override
    public final void onFailed(int code, String event) {
        ToastToolKit.showSafe(event);
    }

    @Override
    public final void onSuccess(String body) {
        // Posts to the activity handler so the list change runs there rather than on the network
        // callback thread.
        activity.handler.postSafely(new BlackListRemoveRunnable(this, position, item));
    }
}
