/*
 * Receives the billing library's consume result for one pending order and its GooglePayManager. On
 * response code 0 it logs the order id, adds the manager's delta to its progress and publishes the
 * new progress; on any other code it calls onConsumeFailed instead. In both cases it then resumes
 * reporting, so the flow moves on after success and failure alike.
 */
package cybemex.project.common.pay.google;

import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.ConsumeResponseListener;

import unnamed.LogStringUtils;

public final class ConsumeResultListener implements ConsumeResponseListener {
    public final GooglePayManager owner;
    public final GooglePayManager.PayOrderHolder order;

    public ConsumeResultListener(final GooglePayManager owner, final GooglePayManager.PayOrderHolder order) {
        super();
        this.owner = owner;
        this.order = order;
    }

    @Override
    public final void onConsumeResponse(final BillingResult billingResult, final String s) {
        LogStringUtils.logAppendInt(billingResult.getResponseCode(), "GooglePayManager", new StringBuilder("consumeAsync code is: "));
        final int a = billingResult.getResponseCode();
        final GooglePayManager owner = this.owner;
        // Code 0 is BillingClient.BillingResponseCode.OK; every other code, including a cancelled
        // or failed consume, goes to onConsumeFailed.
        if (a == 0) {
            LogStringUtils.appendAndLog(new StringBuilder("report order from google consume success "), this.order.orderId, "GooglePayManager");
            final GooglePayManager manager = owner;
            GooglePayManager.setProcess(manager, GooglePayManager.getProcess(manager) + GooglePayManager.getDelta(owner));
            final GooglePayManager manager2 = owner;
            GooglePayManager.runUpdateLoadingProgress(manager2, GooglePayManager.getProcess(manager2));
        } else {
            owner.onConsumeFailed();
        }
        GooglePayManager.runResumeReport(owner);
    }
}
