/*
 * Runs one of two actions for a RechargeActivity, chosen by the int kind. Kind 0 loads a string
 * into the activity's WebView. Any other kind looks up cached billing product details for a
 * product id and starts an in-app payment with their currency, price and name.
 */
package cybemex.project.common.recharge;

import android.webkit.WebView;

import com.android.billingclient.api.ProductDetails;

import cybemex.project.common.pay.PayActivity;
import cybemex.project.common.utils.KtUtils;

import unnamed.CommonHelper;

public final class ActionRunnable implements Runnable {
    // 0 loads the payload as a URL, any other value starts an in-app payment for it
    public final int kind;
    public final Object owner;
    public final String payload;

    public ActionRunnable(int kind, String payload, Object owner) {
        this.kind = kind;
        this.owner = owner;
        this.payload = payload;

    }

    @Override
    public final void run() {
        switch (kind) {
            default:
                // Every non-zero kind lands here, so the owner must be a RechargeActivity or the
                // cast throws ClassCastException.
                RechargeActivity host = (RechargeActivity) owner;
                String productId = payload;
                CommonHelper.logInfoConcatenated("buy: ", productId, RechargeActivity.TAG);
                ProductDetails productDetails = KtUtils.INSTANCE.findProductDetails(productId);
                // When no product details are cached for the id, currency, price and name are all
                // passed as empty strings rather than null.
                PayActivity.startInAppPay(host, productId, productDetails == null ? "" : KtUtils.INSTANCE.getPriceCurrencyCode(productDetails), productDetails == null ? "" : KtUtils.INSTANCE.getPrice(productDetails), productDetails == null ? "" : productDetails.getName());
                return;
            case 0:
                WebView view = ((RechargeActivity) owner).webView;
                // onDestroy sets the activity's webView to null, so a task that runs after
                // destruction does nothing.
                if (view != null) {
                    view.loadUrl(payload);
                }
        }
    }
}
