/*
 * Handles a report the server answered with a failure code and message. Action 0 passes both to
 * the in-app helper's notifyFailure. Any other action, such as the 1 the subscription helper
 * posts, calls retryOrFail with retry off, so the code and message reach the listener's onFailure
 * without a resend.
 */
package cybemex.project.common.pay.google.v2;

import com.garteria.PLog;
import com.norvenex.transport.RequestTaskCallBack;

public final class ReportErrorRunnable implements Runnable {
    public final int action;
    public final RequestTaskCallBack callback;
    public final int errorCode;
    public final String message;

    public ReportErrorRunnable(RequestTaskCallBack callback, int errorCode, String message, int action) {
        this.action = action;
        this.callback = callback;
        this.errorCode = errorCode;
        this.message = message;
    }

    public final void run() {
        switch (this.action) {
            case 0:
                GooglePayV2InAppHelper.ReportToServerTask inAppTask = (GooglePayV2InAppHelper.ReportToServerTask) this.callback;
                PLog.logInfo("GooglePayV2InAppHelper", "reportToServer onError:");
                inAppTask.notifyFailure(this.errorCode, this.message);
                break;
            default:
                GooglePayV2SubscriptionsHelper.ReportToServerTask subsTask = (GooglePayV2SubscriptionsHelper.ReportToServerTask) this.callback;
                PLog.logInfo("GooglePayV2SubsHelper", "reportToServer onError:");
                subsTask.retryOrFail(this.errorCode, this.message, false);
                break;
        }
    }
}
