/*
 * Takes the result of a Play Billing product-details query and acts on it according to the type
 * fixed at construction. Type 0 does no work here: it hands the billing result, the query result
 * and the requested ids to a CallbackRunnable3, which runs on the activity's UI thread. Any other
 * type stores the returned details through KtUtils and turns each one into a JSBillData holding
 * the product id and its price. It then puts those entries in the order of productIds and passes
 * them as a JSON array to the page's getSubsCallBack function in the activity's WebView.
 */
package unnamed;

import android.text.TextUtils;
import android.webkit.WebView;

import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.ProductDetails;
import com.android.billingclient.api.ProductDetailsResponseListener;
import com.android.billingclient.api.QueryProductDetailsResult;
import com.garteria.PLog;

import java.util.ArrayList;
import java.util.List;

import cybemex.project.common.activity.SafeActivity;
import cybemex.project.common.tool.GsonParser;
import cybemex.project.common.union.UnifiedBridgeModel;
import cybemex.project.common.utils.KtUtils;
import cybemex.project.common.web.ShowWebViewActivity;

public final class BillingDetailsListener2 implements ProductDetailsResponseListener {
    public final int type;
    public final ShowWebViewActivity activity;
    /**
     * Holds the product ids in the order the page asked for them. The default branch copies this
     * order into its output, and type 0 passes the list on as is. Elements are cast to String when
     * read.
     */
    public final ArrayList productIds;

    public BillingDetailsListener2(ShowWebViewActivity showWebViewActivity, ArrayList arrayList, int i) {
        this.type = i;
        this.activity = showWebViewActivity;
        this.productIds = arrayList;
    }

    @Override
    public final void onProductDetailsResponse(BillingResult billingResult, QueryProductDetailsResult queryProductDetailsResult) {
        switch (this.type) {
            case 0:
                {
                    SafeActivity safeActivity = this.activity;
                    // Selector 26 goes to CallbackRunnable3 along with the activity, both query
                    // results and the ids. runOnUiThreadSafely runs the work on the UI thread.
                    safeActivity.runOnUiThreadSafely(new CallbackRunnable3(26, safeActivity, billingResult, queryProductDetailsResult, this.productIds));
                    return;
                }
            default:
                {
                    ShowWebViewActivity showWebViewActivity = this.activity;
                    // Response code 0 is BillingResponseCode.OK. On any other code nothing is
                    // stored and the page gets no callback.
                    if (billingResult.getResponseCode() == 0) {
                        List detailsList = queryProductDetailsResult.getProductDetailsList();
                        // The details reach KtUtils before the null and empty check, so a null or
                        // empty list is handed over too.
                        KtUtils.INSTANCE.setSubSkuDetails(detailsList);
                        ArrayList billList = new ArrayList<>();
                        // With no details the page is not called at all, not even with an empty
                        // array.
                        if (detailsList != null && !detailsList.isEmpty()) {
                            for (ProductDetails details : (List<ProductDetails>) detailsList) {
                                PLog.info("ShowWebViewActivity", "onSkuDetailsResponse: " + details);
                                UnifiedBridgeModel.JSBillData data = new UnifiedBridgeModel.JSBillData();
                                data.id = details.getProductId();
                                // Commas are stripped from the formatted price, so a price string
                                // of "1,299.00" becomes "1299.00".
                                data.price = KtUtils.INSTANCE.getPrice(details).replace(",", "");
                                billList.add(data);
                            }
                            // keep the order of the requested product ids
                            ArrayList sortedList = new ArrayList<>();
                            ArrayList ids = this.productIds;
                            int size = ids.size();
                            int index = 0;
                            // For each requested id, the inner loop takes the first entry with the
                            // same id. Ids with no details are skipped, details for ids that were
                            // not requested are dropped, and an id requested twice appears twice.
                            // Example: ids [b, a, c] with details for a and b gives [b, a].
                            while (index < size) {
                                Object item = ids.get(index);
                                index++;
                                String productId = (String) item;
                                int billSize = billList.size();
                                int billIndex = 0;
                                while (billIndex < billSize) {
                                    Object billItem = billList.get(billIndex);
                                    billIndex++;
                                    UnifiedBridgeModel.JSBillData data = (UnifiedBridgeModel.JSBillData) billItem;
                                    // TextUtils.equals treats two nulls as equal and a null and a
                                    // non-null as different.
                                    if (TextUtils.equals(productId, data.id)) {
                                        sortedList.add(data);
                                        break;
                                    }
                                }
                            }
                            String json = GsonParser.toJson(sortedList);
                            LogHelper.logAppend("getSubsCallBack: ", json, "ShowWebViewActivity");
                            WebView webView = showWebViewActivity.webView;
                            if (webView != null) {
                                // The JSON is placed between single quotes in a javascript: URL,
                                // which gives getSubsCallBack('[...]','android'). With a null
                                // WebView the result is only logged.
                                TextBuildUtils.evaluateScript("javascript:getSubsCallBack('", json, "','android')", webView, null);
                            }
                        }
                    }
                    return;
                }
        }
    }
}
