/*
 * Runs the outcome of a server report on a handler, with action choosing both the callback type
 * and how data is cast. Action 0 treats data as an exception and action 1 as a message string, and
 * both end by calling onComplete on the in-app task's callback. Action 2 passes the response to
 * the in-app helper's handleServerResponse, and any other value passes it to the subscription
 * helper's handleResponse, which the subscription helper reaches by posting 3. Callback and action
 * must match, or the cast fails at run time.
 */
package cybemex.project.common.pay.google.v2;

import com.R;
import com.garteria.PLog;
import com.norvenex.transport.RequestTaskCallBack;

import java.io.Serializable;

import cybemex.project.common.utils.MessageUtils;

public final class ReportCallbackRunnable implements Runnable {
    public final int action;
    public final RequestTaskCallBack callback;
    public final Serializable data;

    public ReportCallbackRunnable(RequestTaskCallBack callback, Serializable data, int action) {
        this.action = action;
        this.callback = callback;
        this.data = data;
    }

    public final void run() {
        switch (this.action) {
            case 0:
                Exception exception = (Exception) this.data;
                RequestTaskCallBack callback = this.callback;
                PLog.logInfo("GooglePayV2InAppTask", "reportToServer onError: " + exception);
                MessageUtils.getString(R.string.network_is_unavailable);
                ((GooglePayInAppV2Task.AnonymousClass2) callback).onComplete();
                break;
            case 1:
                String token2 = (String) this.data;
                RequestTaskCallBack onSucc = this.callback;
                // Action 1 logs the message string and then completes the callback the same way
                // action 0 does.
                PLog.logInfo("GooglePayV2InAppTask", "reportToServer onError: " + token2);
                ((GooglePayInAppV2Task.AnonymousClass2) onSucc).onComplete();
                break;
            case 2:
                ((GooglePayV2InAppHelper.ReportToServerTask) this.callback).handleServerResponse((String) this.data);
                break;
            default:
                GooglePayV2SubscriptionsHelper.ReportToServerTask.handleResponse(((GooglePayV2SubscriptionsHelper.ReportToServerTask) this.callback), (String) this.data);
        }
    }

    // Always runs the failure branch (action 1), whatever action is passed
    public ReportCallbackRunnable(GooglePayInAppV2Task.AnonymousClass2 callback, String data, int ignoredAction) {
        this.action = 1;
        this.callback = callback;
        this.data = data;
    }
}
