/*
 * Runnable that finishes a product-details query for the web view page. When the billing result is
 * OK, it stores the returned details in KtUtils and turns them into id and price objects. It then
 * orders them to match the requested product ids and passes the JSON to a page script. Code 0 uses
 * setSkuDetails and getProsCallBack, while every other code uses setSubSkuDetails and
 * getSubsCallBack; the other steps are the same.
 */
package unnamed;

import android.text.TextUtils;

import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.ProductDetails;
import com.android.billingclient.api.QueryProductDetailsResult;
import com.garteria.PLog;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import cybemex.project.common.tool.GsonParser;
import cybemex.project.common.union.UnifiedBridgeModel;
import cybemex.project.common.utils.KtUtils;
import cybemex.project.common.view.WereWolfWebView;
import cybemex.project.common.web.WebViewActivity;

public final class SkuDetailsCallbackRunnable implements Runnable {
    public final int which;
    public final WebViewActivity activity;
    public final BillingResult billingResult;
    public final QueryProductDetailsResult queryResult;
    public final ArrayList productIds;

    /**
     * productIds holds the requested id order, which decides both which details reach the page and
     * the order they arrive in.
     */
    public SkuDetailsCallbackRunnable(WebViewActivity webViewActivity, BillingResult billingResult, QueryProductDetailsResult queryProductDetailsResult, ArrayList arrayList, int i) {
        this.which = i;
        this.activity = webViewActivity;
        this.billingResult = billingResult;
        this.queryResult = queryProductDetailsResult;
        this.productIds = arrayList;
    }

    @Override
    public final void run() {
        int i2 = this.which;
        ArrayList<String> arrayList2 = this.productIds;
        QueryProductDetailsResult queryProductDetailsResult = this.queryResult;
        BillingResult billingResult = this.billingResult;
        WebViewActivity webViewActivity = this.activity;
        switch (i2) {
            case 0:
                int i3 = WebViewActivity.DEFAULT_FLAG;
                // Response code 0 is the billing library's OK code. Any other code returns without
                // storing details or calling the page, so the page gets no callback.
                if (billingResult.getResponseCode() == 0) {
                    List list = queryProductDetailsResult.getProductDetailsList();
                    // The stored list is replaced even when it is null or empty.
                    KtUtils.INSTANCE.setSkuDetails(list);
                    ArrayList arrayList3 = new ArrayList();
                    // A null or empty details list also ends here, with no script call.
                    if (list != null && !list.isEmpty()) {
                        Iterator it = list.iterator();
                        while (it.hasNext()) {
                            ProductDetails productDetails = (ProductDetails) it.next();
                            PLog.logInfo("WebViewActivity", "onSkuDetailsResponse: " + productDetails);
                            UnifiedBridgeModel.JSBillData jSBillData = new UnifiedBridgeModel.JSBillData();
                            jSBillData.id = productDetails.getProductId();
                            // Commas are removed from the formatted price, so "1,299.00" becomes
                            // "1299.00".
                            jSBillData.price = KtUtils.INSTANCE.getPrice(productDetails).replace(",", "");
                            arrayList3.add(jSBillData);
                        }
                        // Keep only the requested ids, in the order they were requested
                        ArrayList arrayList4 = new ArrayList();
                        // For each requested id, the first detail with that id is added. Ids with
                        // no detail are skipped, and a repeated request id shows up twice.
                        // Example: requested [b, a, c] with details for a and b gives [b, a].
                        for (String str : arrayList2) {
                            Iterator it2 = arrayList3.iterator();
                            while (true) {
                                if (!it2.hasNext()) {
                                    break;
                                }
                                UnifiedBridgeModel.JSBillData jSBillData2 = (UnifiedBridgeModel.JSBillData) it2.next();
                                if (TextUtils.equals(str, jSBillData2.id)) {
                                    arrayList4.add(jSBillData2);
                                    break;
                                }
                            }
                        }
                        String json3 = GsonParser.toJsonOrEmpty(arrayList4);
                        CommonHelper.logInfoConcatenated("getProsCallBack: ", json3, "WebViewActivity");
                        WereWolfWebView wereWolfWebView = webViewActivity.webView;
                        if (wereWolfWebView != null) {
                            // Builds javascript:getProsCallBack('<json>','android'); nothing runs
                            // when the web view is null.
                            TextBuildUtils.evaluateScript("javascript:getProsCallBack('", json3, "','android')", wereWolfWebView, null);
                        }
                    }
                }
                return;
            default:
                int i4 = WebViewActivity.DEFAULT_FLAG;
                // Same flow as code 0, except the details go to setSubSkuDetails and the page
                // callback is getSubsCallBack.
                if (billingResult.getResponseCode() == 0) {
                    List list2 = queryProductDetailsResult.getProductDetailsList();
                    KtUtils.INSTANCE.setSubSkuDetails(list2);
                    ArrayList arrayList5 = new ArrayList();
                    if (list2 != null && !list2.isEmpty()) {
                        Iterator it3 = list2.iterator();
                        while (it3.hasNext()) {
                            ProductDetails productDetails2 = (ProductDetails) it3.next();
                            PLog.logInfo("WebViewActivity", "onSkuDetailsResponse: " + productDetails2);
                            UnifiedBridgeModel.JSBillData jSBillData3 = new UnifiedBridgeModel.JSBillData();
                            jSBillData3.id = productDetails2.getProductId();
                            jSBillData3.price = KtUtils.INSTANCE.getPrice(productDetails2).replace(",", "");
                            arrayList5.add(jSBillData3);
                        }
                        // Keep only the requested ids, in the order they were requested
                        ArrayList arrayList6 = new ArrayList();
                        for (String str2 : arrayList2) {
                            Iterator it4 = arrayList5.iterator();
                            while (true) {
                                if (!it4.hasNext()) {
                                    break;
                                }
                                UnifiedBridgeModel.JSBillData jSBillData4 = (UnifiedBridgeModel.JSBillData) it4.next();
                                if (TextUtils.equals(str2, jSBillData4.id)) {
                                    arrayList6.add(jSBillData4);
                                    break;
                                }
                            }
                        }
                        String json32 = GsonParser.toJsonOrEmpty(arrayList6);
                        // Logged under the same WebViewActivity tag as code 0.
                        CommonHelper.logInfoConcatenated("getSubsCallBack: ", json32, "WebViewActivity");
                        WereWolfWebView wereWolfWebView2 = webViewActivity.webView;
                        if (wereWolfWebView2 != null) {
                            TextBuildUtils.evaluateScript("javascript:getSubsCallBack('", json32, "','android')", wereWolfWebView2, null);
                        }
                    }
                }
                return;
        }
    }
}
