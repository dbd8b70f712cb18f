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
import cybemex.project.common.web.ServerNotifyWebViewSingleInstanceActivity;

/**
 * Serves two kinds of product query with one listener. Kind 0 builds the subscription price list
 * on the calling thread; any other kind hands the whole result to a UI task.
 */
public final class SubsSkuDetailsListener2 implements ProductDetailsResponseListener {
    public final int kind;
    public final ServerNotifyWebViewSingleInstanceActivity activity;
    public final ArrayList productIds;

    public SubsSkuDetailsListener2(ServerNotifyWebViewSingleInstanceActivity activity, ArrayList productIds, int kind) {
        this.kind = kind;
        this.activity = activity;
        this.productIds = productIds;
    }

    @Override
    public final void onProductDetailsResponse(BillingResult billingResult, QueryProductDetailsResult detailsResult) {
        switch (this.kind) {
            case 0:
                {
                    ServerNotifyWebViewSingleInstanceActivity activity = this.activity;
                    // Code 0 is the billing library's OK response. On any other code the page
                    // receives nothing.
                    if (billingResult.getResponseCode() == 0) {
                        List detailsList = detailsResult.getProductDetailsList();
                        // The list is stored even when it is null or empty, because this runs
                        // before the empty check below.
                        KtUtils.INSTANCE.setSubSkuDetails(detailsList);
                        ArrayList billDataList = new ArrayList<>();
                        if (detailsList != null && !detailsList.isEmpty()) {
                            for (ProductDetails details : (List<ProductDetails>) detailsList) {
                                PLog.info("ServerNotifyWebViewActivity", "onSkuDetailsResponse: " + details);
                                UnifiedBridgeModel.JSBillData data = new UnifiedBridgeModel.JSBillData();
                                data.id = details.getProductId();
                                // Commas are stripped from the price text, so "1,234.00" is sent
                                // as "1234.00".
                                data.price = KtUtils.INSTANCE.getPrice(details).replace(",", "");
                                billDataList.add(data);
                            }
                            // keep the order in which the product ids were requested
                            ArrayList orderedList = new ArrayList<>();
                            ArrayList productIds = this.productIds;
                            int size = productIds.size();
                            int i = 0;
                            while (i < size) {
                                Object idObject = productIds.get(i);
                                i++;
                                String productId = (String) idObject;
                                int dataSize = billDataList.size();
                                int j = 0;
                                // Only the first product matching each requested id is taken. A
                                // requested id with no returned product is skipped, and an id
                                // requested twice appears twice.
                                while (j < dataSize) {
                                    Object dataObject = billDataList.get(j);
                                    j++;
                                    UnifiedBridgeModel.JSBillData data = (UnifiedBridgeModel.JSBillData) dataObject;
                                    if (TextUtils.equals(productId, data.id)) {
                                        orderedList.add(data);
                                        break;
                                    }
                                }
                            }
                            String json = GsonParser.toJson(orderedList);
                            LogHelper.logConcat("getSubsCallBack: ", json, "ServerNotifyWebViewActivity");
                            WebView webView = activity.webView;
                            if (webView != null) {
                                // The page gets the JSON as the first argument and 'android' as
                                // the second. It is called only when the product list was
                                // non-empty and the WebView still exists.
                                TextBuildUtils.evaluateScript("javascript:getSubsCallBack('", json, "','android')", webView, null);
                            }
                        }
                    }
                    return;
                }
            default:
                {
                    SafeActivity safeActivity = this.activity;
                    // Task code 24 selects the UI-thread handling for this kind. The raw billing
                    // result and the requested ids are passed on unchanged.
                    safeActivity.runOnUiThreadSafely(new CallbackRunnable3(24, safeActivity, billingResult, detailsResult, this.productIds));
                    return;
                }
        }
    }
}
