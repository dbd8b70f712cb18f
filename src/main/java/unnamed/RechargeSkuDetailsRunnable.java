/*
 * Turns a Google Play Billing product-details response into a JSON price list for the recharge
 * page's WebView. It runs only when the response code is 0, the library's OK code. It then stores
 * the raw details list in KtUtils, builds id and price entries, reorders them to follow the
 * requested product ids, and passes the JSON to a JavaScript function in the page. Opcode 0 covers
 * one-time products (setSkuDetails, getProsCallBack) and any other value covers subscriptions
 * (setSubSkuDetails, getSubsCallBack). An empty or null details list stops it before any
 * JavaScript is called.
 */
package unnamed;

import android.text.TextUtils;
import android.webkit.WebView;

import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.ProductDetails;
import com.android.billingclient.api.QueryProductDetailsResult;
import com.garteria.PLog;

import java.util.ArrayList;
import java.util.List;

import cybemex.project.common.recharge.RechargeActivity;
import cybemex.project.common.tool.GsonParser;
import cybemex.project.common.union.UnifiedBridgeModel;
import cybemex.project.common.utils.KtUtils;

public final class RechargeSkuDetailsRunnable implements Runnable {
    public final int opcode;
    public final RechargeActivity activity;
    public final BillingResult billingResult;
    public final QueryProductDetailsResult detailsResult;
    /**
     * Requested product ids in the order the page should receive them; each element is cast to
     * String.
     */
    public final ArrayList productIds;

    public RechargeSkuDetailsRunnable(RechargeActivity activity, BillingResult billingResult, QueryProductDetailsResult detailsResult, ArrayList productIds,
            int opcode) {
        this.opcode = opcode;
        this.activity = activity;
        this.billingResult = billingResult;
        this.detailsResult = detailsResult;
        this.productIds = productIds;
    }

    @Override
    public final void run() {
        // Copied into locals once so that both branches use the same values.
        ArrayList productIds = this.productIds;
        QueryProductDetailsResult detailsResult = this.detailsResult;
        BillingResult billingResult = this.billingResult;
        RechargeActivity activity = this.activity;
        switch(this.opcode) {
            case 0: {
                if (billingResult.getResponseCode() == 0) {
                    List detailsList = detailsResult.getProductDetailsList();
                    // Stored before the empty check, so a null or empty list still replaces what
                    // KtUtils held before.
                    KtUtils.INSTANCE.setSkuDetails(detailsList);
                    ArrayList billDataList = new ArrayList<>();
                    if (detailsList != null && !detailsList.isEmpty()) {
                        // Each product gives one entry, so the list is as long as the details list
                        // and in the order the library returned.
                        for (ProductDetails details : (List<ProductDetails>) detailsList) {
                            PLog.log("RechargeActivity", "onSkuDetailsResponse: " + details);
                            UnifiedBridgeModel.JSBillData data = new UnifiedBridgeModel.JSBillData();
                            data.id = details.getProductId();
                            // Commas are removed from the formatted price, so "1,299.00" becomes
                            // "1299.00"; any currency symbol that getPrice returns is kept.
                            data.price = KtUtils.INSTANCE.getPrice(details).replace(",", "");
                            billDataList.add(data);
                        }
                        // Keep the order of the requested product ids.
                        ArrayList orderedList = new ArrayList<>();
                        // Example: ids [b, a, c] with entries [a, b] give [b, a]; c has no details
                        // and is dropped, and an id listed twice adds its entry twice. The work is
                        // ids times entries.
                        int size = productIds.size();
                        int i = 0;
                        while (i < size) {
                            Object idObject = productIds.get(i);
                            i++;
                            String productId = (String) idObject;
                            int dataSize = billDataList.size();
                            int j = 0;
                            while (j < dataSize) {
                                Object dataObject = billDataList.get(j);
                                j++;
                                UnifiedBridgeModel.JSBillData data = (UnifiedBridgeModel.JSBillData) dataObject;
                                // TextUtils.equals treats two nulls as equal, so a null requested
                                // id matches an entry whose id is null.
                                if (TextUtils.equals(productId, data.id)) {
                                    orderedList.add(data);
                                    // Stops at the first match, so if two entries share an id only
                                    // the earlier one is used.
                                    break;
                                }
                            }
                        }
                        String json = GsonParser.toJson(orderedList);
                        // The JSON is logged even when no WebView is there to receive it.
                        LogStringUtils.logJoined("getProsCallBack: ", json, "RechargeActivity");
                        WebView webView = activity.webView;
                        // The WebView field is read only now; when it is null the result is logged
                        // and then dropped.
                        if (webView != null) {
                            // The JSON is passed between the two script pieces, which put it
                            // inside a single-quoted string argument with 'android' as the second
                            // argument.
                            TextBuildUtils.evaluateScript("javascript:getProsCallBack('", json, "','android')", webView, null);
                        }
                    }
                }
                return;
            }
            default: {
                // Same steps as opcode 0, but for subscription products.
                if (billingResult.getResponseCode() == 0) {
                    List detailsList = detailsResult.getProductDetailsList();
                    // Stored apart from the one-time product details, so the two queries do not
                    // overwrite each other.
                    KtUtils.INSTANCE.setSubSkuDetails(detailsList);
                    ArrayList billDataList = new ArrayList<>();
                    if (detailsList != null && !detailsList.isEmpty()) {
                        for (ProductDetails details : (List<ProductDetails>) detailsList) {
                            PLog.log("RechargeActivity", "onSkuDetailsResponse: " + details);
                            UnifiedBridgeModel.JSBillData data = new UnifiedBridgeModel.JSBillData();
                            data.id = details.getProductId();
                            data.price = KtUtils.INSTANCE.getPrice(details).replace(",", "");
                            billDataList.add(data);
                        }
                        // Keep the order of the requested product ids.
                        ArrayList orderedList = new ArrayList<>();
                        int size = productIds.size();
                        int i = 0;
                        while (i < size) {
                            Object idObject = productIds.get(i);
                            i++;
                            String productId = (String) idObject;
                            int dataSize = billDataList.size();
                            int j = 0;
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
                        LogStringUtils.logJoined("getSubsCallBack: ", json, "RechargeActivity");
                        WebView webView = activity.webView;
                        if (webView != null) {
                            // Calls the page's subscription handler instead of the product one.
                            TextBuildUtils.evaluateScript("javascript:getSubsCallBack('", json, "','android')", webView, null);
                        }
                    }
                }
                return;
            }
        }
    }
}
