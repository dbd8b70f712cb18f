/*
 * Receives a product-details query result from the Play Billing library and passes it to a
 * TransSkuDetailsTask, together with the product list captured at construction. The task runs on
 * the activity's UI thread through runOnUiThreadSafely. The type field only chooses the flag
 * handed to that task.
 */
package unnamed;

import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.ProductDetailsResponseListener;
import com.android.billingclient.api.QueryProductDetailsResult;

import java.util.ArrayList;

import cybemex.project.common.web.TransWebViewActivity;

public final class BillingDetailsListener implements ProductDetailsResponseListener {

    public final int type;
    public final TransWebViewActivity activity;
    /**
     * Raw list passed unchanged to the task; this class neither reads nor modifies it.
     */
    public final ArrayList products;

    public BillingDetailsListener(TransWebViewActivity transWebViewActivity, ArrayList arrayList, int i) {
        this.type = i;
        this.activity = transWebViewActivity;
        this.products = arrayList;
    }

    @Override // com.android.billingclient.api.ProductDetailsResponseListener
    public final void onProductDetailsResponse(BillingResult billingResult, QueryProductDetailsResult queryProductDetailsResult) {
        // The flag is the reverse of type: type 0 builds the task with 1, and any other type, such
        // as 1, builds it with 0.
        switch (this.type) {
            case 0:
                int i = TransWebViewActivity.placeholderCode;
                TransWebViewActivity transWebViewActivity = this.activity;
                transWebViewActivity.runOnUiThreadSafely(new TransSkuDetailsTask(transWebViewActivity, billingResult, queryProductDetailsResult, this.products, 1));
                return;
            default:
                int i2 = TransWebViewActivity.placeholderCode;
                TransWebViewActivity transWebViewActivity2 = this.activity;
                transWebViewActivity2.runOnUiThreadSafely(new TransSkuDetailsTask(transWebViewActivity2, billingResult, queryProductDetailsResult, this.products, 0));
                return;
        }
    }
}
