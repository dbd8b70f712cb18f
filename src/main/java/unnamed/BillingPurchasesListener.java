/*
 * Handles a Play Billing purchase-query response for BillingManager, with the int choosing which
 * query the response belongs to. On response code 0 it hands the result and purchase list to
 * handleQueryPurchasesResult. On any other code it logs the code with a query-specific prefix and
 * reports it to the manager's observer, if one is set. Type 0 uses the subscription prefix, and
 * any other type uses the in-app prefix.
 */
package unnamed;

import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.PurchasesResponseListener;

import java.util.List;

import cybemex.project.common.pay.google.v2.BillingManager;

public final class BillingPurchasesListener implements PurchasesResponseListener {
    public final int type;
    public final BillingManager manager;

    public BillingPurchasesListener(BillingManager manager, int i) {
        this.type = i;
        this.manager = manager;
    }

    @Override
    public final void onQueryPurchasesResponse(BillingResult billingResult, List list) {
        if (this.type != 0) {
            // Code 0 is the billing library's OK code. Any other code, for example 3, skips
            // handleQueryPurchasesResult, so the purchase list is not looked at.
            int responseCode = billingResult.getResponseCode();
            BillingManager manager = this.manager;
            if (responseCode != 0) {
                StringBuilder builder = new StringBuilder("queryPurchasesInApp error, code: ");
                // The prefix in the builder is the only thing that tells the in-app error apart
                // from the subscription one in the log.
                LogStringUtils.appendIntAndLog(billingResult.getResponseCode(), "GooglePay BillingManager", builder);
                BillingManager.BillingManagerObserver observer = manager.observer;
                // The observer is optional. With none set, the error gets no handling beyond the
                // log call.
                if (observer != null) {
                    observer.onPurchasesQueryError(billingResult.getResponseCode());
                }
            } else {
                manager.handleQueryPurchasesResult(billingResult, list);
            }
        } else {
            BillingManager manager = this.manager;
            // This branch tests for success first, but it ends the same way as the in-app branch.
            if (billingResult.getResponseCode() == 0) {
                manager.handleQueryPurchasesResult(billingResult, list);
            } else {
                StringBuilder builder = new StringBuilder("queryPurchasesSubs error, code: ");
                LogStringUtils.appendIntAndLog(billingResult.getResponseCode(), "GooglePay BillingManager", builder);
                BillingManager.BillingManagerObserver observer = manager.observer;
                if (observer != null) {
                    observer.onPurchasesQueryError(billingResult.getResponseCode());
                }
            }
        }
    }
}
