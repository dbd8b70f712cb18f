/*
 * Runnable that consumes a Google Play purchase through the helper's BillingManager, using the
 * purchase token. The two modes differ only in logging and in the completion callback. Mode 0 logs
 * the start and passes a SwitchedCallback built with the manager and the token. Any other mode
 * passes a CallbackDispatcher6 built with the helper.
 */
package unnamed;

import com.android.billingclient.api.Purchase;
import com.garteria.PLog;

import cybemex.project.common.pay.google.v2.BillingManager;
import cybemex.project.common.pay.google.v2.GooglePayV2InAppHelper;

public final class PurchaseConsumeTask implements Runnable {
    public final int mode;
    public final GooglePayV2InAppHelper helper;
    public final Purchase purchase;

    public PurchaseConsumeTask(GooglePayV2InAppHelper helper, Purchase purchase, int mode) {
        this.mode = mode;
        this.helper = helper;
        this.purchase = purchase;
    }

    @Override
    public final void run() {
        switch (this.mode) {
            case 0:
                BillingManager billingManager = this.helper.billingManager;
                // The token is read once and used for both the consume call and its callback, so
                // both refer to the same purchase.
                String token = this.purchase.getPurchaseToken();
                PLog.logInfo("GooglePay BillingManager", "start consumeAsync");
                billingManager.consume(token, new SwitchedCallback(10, billingManager, token));
                return;
            default:
                GooglePayV2InAppHelper helper = this.helper;
                helper.billingManager.consume(this.purchase.getPurchaseToken(), new CallbackDispatcher6(helper, 10));
                return;
        }
    }
}
