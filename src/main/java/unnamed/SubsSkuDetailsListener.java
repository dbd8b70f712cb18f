/*
 * Handles the Play Billing product details reply for subscription ids that
 * ServerNotifyWebViewActivity requested. Kind 0 stores the details in KtUtils and turns each one
 * into an id and price entry. It orders the entries by the requested ids and sends them as JSON to
 * the page's getSubsCallBack script. Any other kind does none of this here and instead posts the
 * reply and the ids to the UI thread inside a CallbackRunnable3.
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
import java.util.Iterator;
import java.util.List;

import cybemex.project.common.activity.SafeActivity;
import cybemex.project.common.tool.GsonParser;
import cybemex.project.common.union.UnifiedBridgeModel;
import cybemex.project.common.utils.KtUtils;
import cybemex.project.common.web.ServerNotifyWebViewActivity;

public final class SubsSkuDetailsListener implements ProductDetailsResponseListener {

    // Selects which of the two callbacks this instance performs.
    public final int kind;
    public final ServerNotifyWebViewActivity activity;
    /**
     * Product ids in the order they were requested; kind 0 uses this order for its output.
     */
    public final ArrayList productIds;

    public SubsSkuDetailsListener(ServerNotifyWebViewActivity activity, ArrayList productIds, int kind) {
        this.kind = kind;
        this.activity = activity;
        this.productIds = productIds;
    }

    @Override
    public final void onProductDetailsResponse(BillingResult billingResult, QueryProductDetailsResult queryProductDetailsResult) {
        int i = this.kind;
        switch (i) {
            case 0:
                ServerNotifyWebViewActivity serverNotifyWebViewActivity = this.activity;
                List list = this.productIds;
                int i2 = ServerNotifyWebViewActivity.defaultIndex;
                serverNotifyWebViewActivity.getClass();
                // Only response code 0, Play Billing's OK, goes on; any other code ends the call
                // with nothing stored or sent to the page.
                if (billingResult.getResponseCode() == 0) {
                    List<ProductDetails> list2 = (List) queryProductDetailsResult.getProductDetailsList();
                    // The details are stored before the empty check, so a null or empty list still
                    // replaces the stored subscription details but sends nothing to the page.
                    KtUtils.INSTANCE.setSubSkuDetails(list2);
                    ArrayList<UnifiedBridgeModel.JSBillData> javaNativeDataSource = new ArrayList();
                    if (list2 != null && !list2.isEmpty()) {
                        for (ProductDetails productDetails : list2) {
                            PLog.i("ServerNotifyWebViewActivity", "onSkuDetailsResponse: " + productDetails);
                            UnifiedBridgeModel.JSBillData jSBillData = new UnifiedBridgeModel.JSBillData();
                            jSBillData.id = productDetails.getProductId();
                            // Commas are stripped from the formatted price, so a price string of
                            // 1,299.00 is sent as 1299.00.
                            jSBillData.price = KtUtils.INSTANCE.getPrice(productDetails).replace(",", "");
                            javaNativeDataSource.add(jSBillData);
                        }
                        // Keep the requested order of product ids.
                        ArrayList arrayList = new ArrayList();
                        // Each requested id takes the first entry with an equal id; ids with no
                        // details are skipped and repeated ids repeat their entry, so a request
                        // for a, b, c answered with c and a gives a then c.
                        Iterator it = list.iterator();
                        while (it.hasNext()) {
                            String str = (String) it.next();
                            Iterator<UnifiedBridgeModel.JSBillData> it2 = javaNativeDataSource.iterator();
                            while (it2.hasNext()) {
                                UnifiedBridgeModel.JSBillData model = it2.next();
                                if (TextUtils.equals(str, model.id)) {
                                    arrayList.add(model);
                                    break;
                                }
                            }
                        }
                        String jSBillDateJson = GsonParser.toJsonOrEmpty(arrayList);
                        CommonHelper.logInfoConcatenated("getSubsCallBack: ", jSBillDateJson, "ServerNotifyWebViewActivity");
                        WebView webView = serverNotifyWebViewActivity.webView;
                        if (webView != null) {
                            // The JSON goes between the two script fragments, with "android" as
                            // the second argument; without a web view it is only logged.
                            MessageFormatUtil.evaluateScript("javascript:getSubsCallBack('", jSBillDateJson, "','android')", webView, null);
                            return;
                        }
                        return;
                    }
                    return;
                }
                return;
            default:
                SafeActivity safeActivity = this.activity;
                ArrayList arrayList2 = this.productIds;
                int i3 = ServerNotifyWebViewActivity.defaultIndex;
                safeActivity.getClass();
                // The reply is posted through runOnUiThreadSafely as a CallbackRunnable3 built
                // with 22, the activity, both results and the ids.
                safeActivity.runOnUiThreadSafely(new CallbackRunnable3(22, safeActivity, billingResult, queryProductDetailsResult, arrayList2));
                return;
        }
    }
}
