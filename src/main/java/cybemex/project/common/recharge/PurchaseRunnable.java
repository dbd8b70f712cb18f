/*
 * Starts a payment for a product id and a product type that the recharge page's script supplies.
 * It logs the request and looks up cached billing product details for the id. It then opens the
 * payment screen with the currency, price and name taken from those details. The task is built on
 * the JavaScript bridge thread and run through runOnUiThreadSafely.
 */
package cybemex.project.common.recharge;

import com.android.billingclient.api.ProductDetails;

import cybemex.project.common.pay.PayActivity;
import cybemex.project.common.utils.KtUtils;

import unnamed.LogStringUtils;

public final class PurchaseRunnable implements Runnable {
    public final RechargeActivity owner;
    public final String productId;
    public final String productType;

    public PurchaseRunnable(RechargeActivity rechargeActivity, String productId, String productType) {
        this.owner = rechargeActivity;
        this.productId = productId;
        this.productType = productType;

    }

    @Override
    public final void run() {
        RechargeActivity host = owner;
        String productId = this.productId;
        String productType = this.productType;
        LogStringUtils.logConcatFive("purchase productId=", productId, " type= ", productType, RechargeActivity.TAG);
        ProductDetails productDetails = KtUtils.INSTANCE.findProductDetails(productId);
        // The type is passed through as the page sent it. Missing details give empty strings for
        // currency, price and name instead of null.
        PayActivity.startPayActivity(host, productId, productType, productDetails == null ? "" : KtUtils.INSTANCE.getPriceCurrencyCode(productDetails), productDetails == null ? "" : KtUtils.INSTANCE.getPrice(productDetails), productDetails == null ? "" : productDetails.getName());
    }
}
