/*
 * Handles a report that failed at the network level. Action 0 reports code -1 with the
 * network-unavailable message to the in-app helper, and action 1 deletes the in-app helper's local
 * order. Any other action, such as the 2 the subscription helper posts, calls retryOrFail with
 * retry on, so the report is resent while its count is above zero.
 */
package cybemex.project.common.pay.google.v2;

import com.R;
import com.garteria.PLog;
import com.norvenex.transport.RequestTaskCallBack;

import cybemex.project.common.utils.MessageUtils;

public final class ReportFailureRunnable implements Runnable {
    public final int action;
    public final RequestTaskCallBack callback;

    public ReportFailureRunnable(RequestTaskCallBack callback, int action) {
        this.action = action;
        this.callback = callback;
    }

    public final void run() {
        switch (this.action) {
            case 0:
                GooglePayV2InAppHelper.ReportToServerTask inAppTask = (GooglePayV2InAppHelper.ReportToServerTask) this.callback;
                PLog.logInfo("GooglePayV2InAppHelper", "reportToServer onError:");
                inAppTask.notifyFailure(-1, MessageUtils.getString(R.string.network_is_unavailable));
                break;
            case 1:
                ((GooglePayV2InAppHelper.ReportToServerTask) this.callback).deleteLocalOrder();
                break;
            default:
                GooglePayV2SubscriptionsHelper.ReportToServerTask subsTask = (GooglePayV2SubscriptionsHelper.ReportToServerTask) this.callback;
                PLog.logInfo("GooglePayV2SubsHelper", "reportToServer onError:");
                // With the count at 0 or below, this ends in notifyReportFailure with code -1 and
                // the network-unavailable message.
                subsTask.retryOrFail(-1, MessageUtils.getString(R.string.network_is_unavailable), true);
        }
    }
}
