/*
 * Google Play Billing callback for a product details query made by the web view dialog. It
 * forwards the billing result, the query result and a list captured at construction to a static
 * handler: onProductDetailsLoaded for mode 0, onProductDetailsResult for any other mode.
 */
package unnamed;

import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.ProductDetailsResponseListener;
import com.android.billingclient.api.QueryProductDetailsResult;

import java.util.ArrayList;

import cybemex.project.common.web.ShowWebViewDialog;

public final class ProductDetailsListener2 implements ProductDetailsResponseListener {

    public final int mode;

    public final ShowWebViewDialog dialog;
    /**
     * Raw list passed on unchanged to whichever handler runs; this class never reads it.
     */
    public final ArrayList list;

    public ProductDetailsListener2(ShowWebViewDialog dialog, ArrayList list, int mode) {
        this.mode = mode;
        this.dialog = dialog;
        this.list = list;
    }

    @Override
    public final void onProductDetailsResponse(
            BillingResult billingResult,
            QueryProductDetailsResult queryProductDetailsResult
    ) {
        switch (mode) {
            case 0:
                ShowWebViewDialog.onProductDetailsLoaded(dialog, list, billingResult, queryProductDetailsResult);
                break;
            default:
                ShowWebViewDialog.onProductDetailsResult(dialog, list, billingResult, queryProductDetailsResult);
                break;
        }
    }
}
