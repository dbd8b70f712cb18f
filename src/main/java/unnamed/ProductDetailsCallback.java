/*
 * Receives a product details result from Google Play Billing and hands its handling to the
 * activity's runOnUiThreadSafely. There the activity runs a WebViewSkuDetailsTask built from the
 * billing result, the query result and the product list saved at construction. The task gets 0
 * when mode is 0 and 1 for any other mode.
 */
package unnamed;

import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.ProductDetailsResponseListener;
import com.android.billingclient.api.QueryProductDetailsResult;

import java.util.ArrayList;

import cybemex.project.common.web.WebViewSingleInstanceActivity;

public final class ProductDetailsCallback implements ProductDetailsResponseListener {
    public final int mode;
    public final ArrayList products;
    public final WebViewSingleInstanceActivity activity;

    public ProductDetailsCallback(WebViewSingleInstanceActivity webViewSingleInstanceActivity, ArrayList arrayList, int i) {
        this.mode = i;
        this.activity = webViewSingleInstanceActivity;
        this.products = arrayList;
    }

    @Override
    public final void onProductDetailsResponse(BillingResult billingResult, QueryProductDetailsResult queryProductDetailsResult) {
        switch (this.mode) {
            case 0:
                int i = WebViewSingleInstanceActivity.DEFAULT_INDEX;
                WebViewSingleInstanceActivity webViewSingleInstanceActivity = this.activity;
                // getClass throws NullPointerException when the activity is null, before any task
                // is built.
                webViewSingleInstanceActivity.getClass();
                // Nothing in the results is read here; the task receives both results and the
                // product list as they arrived.
                webViewSingleInstanceActivity.runOnUiThreadSafely(new WebViewSkuDetailsTask(webViewSingleInstanceActivity, billingResult, queryProductDetailsResult, this.products, 0));
                return;
            default:
                int index = WebViewSingleInstanceActivity.DEFAULT_INDEX;
                WebViewSingleInstanceActivity singleInstanceActivity = this.activity;
                singleInstanceActivity.getClass();
                singleInstanceActivity.runOnUiThreadSafely(new WebViewSkuDetailsTask(singleInstanceActivity, billingResult, queryProductDetailsResult, this.products, 1));
                return;
        }
    }
}
