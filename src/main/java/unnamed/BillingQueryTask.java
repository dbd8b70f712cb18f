/*
 * Queries Google Play Billing for the user's existing purchases. Action 0 asks for one-time in-app
 * products, and any other action asks for subscriptions. Results arrive asynchronously at a
 * BillingPurchasesListener built with the manager and a flag: 1 for the in-app query and 0 for the
 * subscription query, so the listener can tell which query answered.
 */
package unnamed;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.QueryPurchasesParams;
import com.garteria.PLog;

import cybemex.project.common.pay.google.v2.BillingManager;

public final class BillingQueryTask implements Runnable {
    public final BillingManager manager;
    public final int action;

    public BillingQueryTask(BillingManager manager, int action) {
        this.action = action;
        this.manager = manager;
    }

    @Override
    public final void run() {
        switch (action) {
            case 0:
                BillingClient billingClient = manager.client;
                billingClient.queryPurchasesAsync(QueryPurchasesParams.newBuilder().setProductType("inapp").build(), new BillingPurchasesListener(manager, 1));
                break;
            default:
                BillingManager billingManager = manager;
                // Subscriptions are queried only when the client reports the SUBSCRIPTIONS feature
                // as supported; a response code of 0 is BillingResponseCode.OK.
                int subscriptionsSupportedResponse = billingManager.client.isFeatureSupported(BillingClient.FeatureType.SUBSCRIPTIONS).getResponseCode();
                if (subscriptionsSupportedResponse != 0) {
                    LogStringUtils.logConcatInt(subscriptionsSupportedResponse, "areSubscriptionsSupported() got an error response: ", "GooglePay BillingManager");
                }
                if (subscriptionsSupportedResponse == 0) {
                    BillingClient subsClient = billingManager.client;
                    subsClient.queryPurchasesAsync(QueryPurchasesParams.newBuilder().setProductType("subs").build(), new BillingPurchasesListener(billingManager, 0));
                    break;
                } else {
                    // When the feature is unsupported, the observer, if one is set, is given the
                    // fixed code -2 rather than the client's actual response; with no observer,
                    // the failure is only logged.
                    PLog.logInfo("GooglePay BillingManager", "queryPurchases() got an error response code: " + -2);
                    BillingManager.BillingManagerObserver observer = billingManager.observer;
                    if (observer != null) {
                        observer.onPurchasesQueryError(-2);
                        return;
                    }
                    return;
                }
        }
    }
}
