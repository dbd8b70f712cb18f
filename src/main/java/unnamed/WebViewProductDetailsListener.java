/*
 * Moves a Play Billing product-details result onto the web view activity's UI thread through
 * runOnUiThreadSafely. It wraps the billing result, the query result and the list given at
 * construction in a SkuDetailsCallbackRunnable; kind 0 builds that runnable with kind 0, and any
 * other kind, such as 1 or 3, builds it with kind 1.
 */
package unnamed;

import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.ProductDetailsResponseListener;
import com.android.billingclient.api.QueryProductDetailsResult;

import java.util.ArrayList;

import cybemex.project.common.web.WebViewActivity;

public final class WebViewProductDetailsListener implements ProductDetailsResponseListener {
    public final int kind;
    public final WebViewActivity activity;
    /**
     * Passed unchanged to each runnable; this class never reads it.
     */
    public final ArrayList list;

    public WebViewProductDetailsListener(WebViewActivity webViewActivity, ArrayList arrayList, int i) {
        this.kind = i;
        this.activity = webViewActivity;
        this.list = arrayList;
    }

    @Override
    public void onProductDetailsResponse(BillingResult billingResult, QueryProductDetailsResult productDetailsResult) {
        switch (this.kind) {
            case 0:
                WebViewActivity webViewActivity = this.activity;
                webViewActivity.runOnUiThreadSafely(new SkuDetailsCallbackRunnable(webViewActivity, billingResult, productDetailsResult, this.list, 0));
                return;
            default:
                WebViewActivity webViewActivity2 = this.activity;
                webViewActivity2.runOnUiThreadSafely(new SkuDetailsCallbackRunnable(webViewActivity2, billingResult, productDetailsResult, this.list, 1));
                return;
        }
    }
}
