/*
 * Handles a billing-library product-details query result for BannerWebViewActivity and reports the
 * requested products' prices to the page in its web view. Type 0 treats the result as one-time
 * products and calls the page's getProsCallBack; any other type treats it as subscriptions and
 * calls getSubsCallBack. Both paths pass the full details list to KtUtils, turn every product into
 * a JSBillData with its id and comma-stripped price, keep only those whose id is in productIds in
 * productIds order, serialize them to JSON and evaluate the callback script.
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
import cybemex.project.common.web.BannerWebViewActivity;

public final class ProductDetailsRunnable implements Runnable {
    public final int type;
    public final BannerWebViewActivity activity;
    public final BillingResult billingResult;
    public final QueryProductDetailsResult detailsResult;
    /**
     * Ids the page asked for; their order sets the order of the JSON array, and ids with no
     * returned product are left out.
     */
    public final ArrayList productIds;

    public ProductDetailsRunnable(BannerWebViewActivity bannerWebViewActivity, BillingResult billingResult, QueryProductDetailsResult queryProductDetailsResult, ArrayList productIds, int i) {
        this.type = i;
        this.activity = bannerWebViewActivity;
        this.billingResult = billingResult;
        this.detailsResult = queryProductDetailsResult;
        this.productIds = productIds;
    }

    @Override
    public final void run() {
        UnifiedBridgeModel.JSBillData matched;
        int i = this.type;
        ArrayList productIds = this.productIds;
        QueryProductDetailsResult queryProductDetailsResult = this.detailsResult;
        BannerWebViewActivity bannerWebViewActivity = this.activity;
        switch (i) {
            case 0:
                int i2 = BannerWebViewActivity.ZERO_INDEX;
                // Dereferences the activity up front, so a null activity throws
                // NullPointerException before any billing data is read.
                bannerWebViewActivity.getClass();
                // Only response code 0, the billing library's OK code, is handled; for any other
                // code nothing is passed to KtUtils and the page receives no callback.
                if (this.billingResult.getResponseCode() == 0) {
                    List detailsList = queryProductDetailsResult.getProductDetailsList();
                    // Passed to KtUtils before the null or empty check, so a null or empty list is
                    // handed over as well.
                    KtUtils.INSTANCE.setSkuDetails(detailsList);
                    ArrayList billDataList = new ArrayList();
                    // A null or empty list returns without calling the page, whereas a non-empty
                    // list with no matches still calls it with the serialized empty list.
                    if (detailsList != null && !detailsList.isEmpty()) {
                        Iterator detailsIterator = detailsList.iterator();
                        while (detailsIterator.hasNext()) {
                            ProductDetails productDetails = (ProductDetails) detailsIterator.next();
                            PLog.log("BannerWebViewActivity", "onSkuDetailsResponse: " + productDetails);
                            UnifiedBridgeModel.JSBillData billData = new UnifiedBridgeModel.JSBillData();
                            billData.id = productDetails.getProductId();
                            // Only commas are removed, so a formatted price such as 1,299.00
                            // reaches the page as 1299.00 while symbols and other separators stay
                            // as returned.
                            billData.price = KtUtils.INSTANCE.getPrice(productDetails).replace(",", "");
                            billDataList.add(billData);
                        }
                        ArrayList matchedList = new ArrayList();
                        // For every requested id, billDataList is scanned from the start and the
                        // first entry with an equal id is taken; TextUtils.equals also treats two
                        // nulls as equal. With productIds [b, a, x] and details for a and b the
                        // result is [b, a], and a repeated requested id adds the same entry twice.
                        Iterator idIterator = productIds.iterator();
                        while (idIterator.hasNext()) {
                            String productId = (String) idIterator.next();
                            Iterator billDataIterator = billDataList.iterator();
                            while (true) {
                                if (billDataIterator.hasNext()) {
                                    matched = (UnifiedBridgeModel.JSBillData) billDataIterator.next();
                                    if (TextUtils.equals(productId, matched.id)) {
                                        break;
                                    }
                                } else {
                                    matched = null;
                                    break;
                                }
                            }
                            if (matched != null) {
                                matchedList.add(matched);
                            }
                        }
                        // The JSON is placed between single quotes in the script, so the page
                        // receives it as a string argument followed by the literal android.
                        String json = GsonParser.toJsonOrEmpty(matchedList);
                        CommonHelper.logConcat("getProsCallBack: ", json, "BannerWebViewActivity");
                        WereWolfWebView webView = bannerWebViewActivity.webView;
                        // With no web view the JSON is only logged and the page is never called.
                        if (webView != null) {
                            TextBuildUtils.evaluateScript("javascript:getProsCallBack('", json, "','android')", webView, null);
                            return;
                        }
                        return;
                    }
                    return;
                }
                return;
            default:
                // Same steps as type 0, except the list goes to setSubSkuDetails and the page's
                // getSubsCallBack; these two targets are the only differences, so a change to the
                // matching logic has to be made in both branches.
                int i3 = BannerWebViewActivity.ZERO_INDEX;
                bannerWebViewActivity.getClass();
                if (this.billingResult.getResponseCode() == 0) {
                    List subDetailsList = queryProductDetailsResult.getProductDetailsList();
                    KtUtils.INSTANCE.setSubSkuDetails(subDetailsList);
                    ArrayList subBillDataList = new ArrayList();
                    if (subDetailsList != null && !subDetailsList.isEmpty()) {
                        Iterator subDetailsIterator = subDetailsList.iterator();
                        while (subDetailsIterator.hasNext()) {
                            ProductDetails subProductDetails = (ProductDetails) subDetailsIterator.next();
                            PLog.log("BannerWebViewActivity", "onSkuDetailsResponse: " + subProductDetails);
                            UnifiedBridgeModel.JSBillData subBillData = new UnifiedBridgeModel.JSBillData();
                            subBillData.id = subProductDetails.getProductId();
                            subBillData.price = KtUtils.INSTANCE.getPrice(subProductDetails).replace(",", "");
                            subBillDataList.add(subBillData);
                        }
                        ArrayList subMatchedList = new ArrayList();
                        Iterator subIdIterator = productIds.iterator();
                        while (subIdIterator.hasNext()) {
                            String subProductId = (String) subIdIterator.next();
                            Iterator subBillDataIterator = subBillDataList.iterator();
                            while (true) {
                                if (subBillDataIterator.hasNext()) {
                                    matched = (UnifiedBridgeModel.JSBillData) subBillDataIterator.next();
                                    if (TextUtils.equals(subProductId, matched.id)) {
                                        break;
                                    }
                                } else {
                                    matched = null;
                                    break;
                                }
                            }
                            if (matched != null) {
                                subMatchedList.add(matched);
                            }
                        }
                        String subJson = GsonParser.toJsonOrEmpty(subMatchedList);
                        CommonHelper.logConcat("getSubsCallBack: ", subJson, "BannerWebViewActivity");
                        WereWolfWebView subWebView = bannerWebViewActivity.webView;
                        if (subWebView != null) {
                            TextBuildUtils.evaluateScript("javascript:getSubsCallBack('", subJson, "','android')", subWebView, null);
                            return;
                        }
                        return;
                    }
                    return;
                }
                return;
        }
    }
}
