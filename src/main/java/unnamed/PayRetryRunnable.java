/*
 * Runs one follow-up action on the pay screen, chosen by the action code given at construction.
 * The choices are: retry payment with a loading indicator, retry the server report, or close the
 * activity.
 */
package unnamed;

import com.garteria.PLog;

import cybemex.project.common.pay.PayActivity;

public final class PayRetryRunnable implements Runnable {
    public final int action;
    public final PayActivity activity;

    public PayRetryRunnable(PayActivity activity, int action) {
        this.action = action;
        this.activity = activity;
    }

    @Override
    public void run() {
        int action = this.action;
        PayActivity activity = this.activity;
        switch (action) {
            case 1:
                // The loading indicator is shown before the null check, so it appears even when no
                // repay call follows.
                activity.setLoadingVisible(true);
                if (activity.payHelper != null) {
                    PLog.logInfo("GooglePay", "repay");
                    activity.payHelper.repay();
                }
                break;
            case 2:
                activity.finish();
                break;
            case 3:
                if (activity.payHelper != null) {
                    PLog.logInfo("GooglePay", "retryReportServer");
                    activity.payHelper.retryReportServer();
                }
                break;
            // Codes 0 and 2 finish the activity without logging. Any code outside 0 to 3 logs a
            // dismiss message and then finishes.
            case 0:
                activity.finish();
                break;
            default:
                PLog.logInfo("GooglePay", "onCreate: Dismiss Pay Dialog");
                activity.finish();
                break;
        }
    }
}
