package unnamed;

import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.ProductDetailsResponseListener;
import com.android.billingclient.api.QueryProductDetailsResult;

import java.util.ArrayList;

import cybemex.project.common.web.BannerWebViewActivity;

/**
 * Hands a product details response of BannerWebViewActivity's page to ProductDetailsRunnable on
 * the UI thread. Mode 0 is the subscription query (the runnable's type 1), any other mode the
 * one-time product query (type 0).
 */
public final class BillingProductDetailsListener implements ProductDetailsResponseListener {
    public final int mode;
    public final ArrayList products;
    public final BannerWebViewActivity activity;

    public BillingProductDetailsListener(BannerWebViewActivity bannerWebViewActivity, ArrayList arrayList, int i) {
        this.mode = i;
        this.activity = bannerWebViewActivity;
        this.products = arrayList;
    }

    @Override
    public final void onProductDetailsResponse(BillingResult billingResult, QueryProductDetailsResult queryProductDetailsResult) {
        int type = this.mode == 0 ? 1 : 0;
        this.activity.runOnUiThreadSafely(new ProductDetailsRunnable(this.activity, billingResult, queryProductDetailsResult, this.products, type));
    }
}
