/*
 * Receives the billing library's product-details response and moves its handling to the recharge
 * activity's UI thread. It does this by posting a runnable that carries the billing result, the
 * query result and the captured list. The two kinds differ only in the flag passed to that
 * runnable.
 */
package unnamed;

import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.ProductDetailsResponseListener;
import com.android.billingclient.api.QueryProductDetailsResult;

import java.util.ArrayList;

import cybemex.project.common.recharge.RechargeActivity;

public final class RechargeProductListener implements ProductDetailsResponseListener {
    /**
     * 0 posts a runnable built with flag 0; any other value posts one with flag 1.
     */
    public final int kind;
    public final RechargeActivity activity;
    /**
     * Held as a raw ArrayList and handed unchanged to the runnable.
     */
    public final ArrayList list;

    public RechargeProductListener(RechargeActivity rechargeActivity, ArrayList arrayList, int i) {
        this.kind = i;
        this.activity = rechargeActivity;
        this.list = arrayList;
    }

    @Override // com.android.billingclient.api.ProductDetailsResponseListener
    public final void onProductDetailsResponse(BillingResult billingResult, QueryProductDetailsResult queryProductDetailsResult) {
        switch (this.kind) {
            case 0:
                int code = RechargeActivity.DEFAULT_CODE;
                RechargeActivity rechargeActivity = this.activity;
                // Nothing is processed here; all handling happens inside the runnable once the
                // activity runs it on its UI thread.
                rechargeActivity.runOnUiThreadSafely(new RechargeSkuDetailsRunnable(rechargeActivity, billingResult, queryProductDetailsResult, this.list, 0));
                return;
            default:
                int code2 = RechargeActivity.DEFAULT_CODE;
                RechargeActivity rechargeActivity2 = this.activity;
                rechargeActivity2.runOnUiThreadSafely(new RechargeSkuDetailsRunnable(rechargeActivity2, billingResult, queryProductDetailsResult, this.list, 1));
                return;
        }
    }
}
