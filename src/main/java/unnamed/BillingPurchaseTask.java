/*
 * Captures a billing result, a product-details query result and a product list. When run, it hands
 * all three to a ShowWebViewDialog handler chosen by the selector.
 */
package unnamed;

import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.QueryProductDetailsResult;

import java.util.List;

import cybemex.project.common.web.ShowWebViewDialog;

public final class BillingPurchaseTask implements Runnable {
    public final int selector;
    public final ShowWebViewDialog dialog;
    public final BillingResult billingResult;
    public final QueryProductDetailsResult detailsResult;
    /**
     * This is a raw List: its element type is not checked here, and it is passed through
     * unchanged.
     */
    public final List productList;

    public BillingPurchaseTask(ShowWebViewDialog showWebViewDialog, BillingResult billingResult, QueryProductDetailsResult queryProductDetailsResult, List list, int i) {
        this.selector = i;
        this.dialog = showWebViewDialog;
        this.billingResult = billingResult;
        this.detailsResult = queryProductDetailsResult;
        this.productList = list;
    }

    @Override
    public final void run() {
        // Selector 0 routes to onBillDetails and any other value to onSubBillDetails. Both receive
        // the same three captured arguments in the same order.
        switch (this.selector) {
            case 0:
                this.dialog.onBillDetails(this.billingResult, this.detailsResult, this.productList);
                return;
            default:
                this.dialog.onSubBillDetails(this.billingResult, this.detailsResult, this.productList);
                return;
        }
    }
}
