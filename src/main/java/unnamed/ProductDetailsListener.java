/*
 * Billing listener that forwards a product details query result, together with a list captured at
 * construction, to a static handler of HalfScreenWebActivity.
 */
package unnamed;

import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.ProductDetailsResponseListener;
import com.android.billingclient.api.QueryProductDetailsResult;

import java.util.ArrayList;

import cybemex.project.voice.activity.HalfScreenWebActivity;

/* Forwards a product details query result to the activity, chosen by caseIndex. */
public final class ProductDetailsListener implements ProductDetailsResponseListener {
    public final int caseIndex;
    public final HalfScreenWebActivity activity;
    /**
     * Captured when the listener is built and passed unchanged to whichever handler runs.
     */
    public final ArrayList list;

    public ProductDetailsListener(HalfScreenWebActivity activity, ArrayList list, int caseIndex) {
        this.caseIndex = caseIndex;
        this.activity = activity;
        this.list = list;
    }

    @Override // com.android.billingclient.api.ProductDetailsResponseListener
    public void onProductDetailsResponse(BillingResult billingResult, QueryProductDetailsResult queryProductDetailsResult) {
        int caseIndex = this.caseIndex;
        HalfScreenWebActivity halfScreenWebActivity = this.activity;
        ArrayList arrayList = this.list;
        // Index 0 goes to handleBillResult; 1 and any other value go to handleSubsResult. Both
        // receive the same activity, list, billing result and query result.
        switch (caseIndex) {
            case 0:
                HalfScreenWebActivity.handleBillResult(halfScreenWebActivity, arrayList, billingResult, queryProductDetailsResult);
                return;
            default:
                HalfScreenWebActivity.handleSubsResult(halfScreenWebActivity, arrayList, billingResult, queryProductDetailsResult);
                return;
        }
    }
}
