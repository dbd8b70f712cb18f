/*
 * Receives the black list page response. Network errors and server failures show a toast. A
 * successful body is passed to the activity's UI thread inside a CallbackRunnable, tagged with
 * action 0.
 */
package cybemex.project.common.activity;

import com.R;
import com.garteria.ToastToolKit;
import com.norvenex.transport.RequestTaskCallBack;

import cybemex.project.common.utils.MessageUtils;

class BlackListLoadCallback implements RequestTaskCallBack {

    public BlackListLoadCallback(BlackListActivity activity) {
        this.activity = activity;
    }

    final BlackListActivity activity;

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
        // The body is handed on untouched; CallbackRunnable does the work on the UI thread.
        activity.runOnUiThreadSafely(new CallbackRunnable(0, this, body));
    }
}
