/*
 * Converts a Play Billing product details result into a JSON list for the page in
 * WebViewSingleInstanceActivity, run as a Runnable with the response captured at construction.
 * Kind 0 saves the details through setSubSkuDetails and answers the page's getSubsCallBack. Any
 * other kind saves them through setSkuDetails and answers getProsCallBack. Both branches send only
 * the products whose ids are listed in productIds, in that list's order. Nothing goes out when the
 * response code is not 0 or the details list is null or empty.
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
import cybemex.project.common.web.WebViewSingleInstanceActivity;

public final class WebViewSkuDetailsTask implements Runnable
{
    public final int kind;
    public final WebViewSingleInstanceActivity activity;
    public final BillingResult billingResult;
    public final QueryProductDetailsResult productDetailsResult;
    /**
     * The ids asked for. They decide which products are sent and in what order, and every element
     * is cast to String.
     */
    public final ArrayList productIds;

    public WebViewSkuDetailsTask(WebViewSingleInstanceActivity activity, BillingResult billingResult, QueryProductDetailsResult queryProductDetailsResult,
                                 ArrayList arrayList, int n)
    {
        this.kind = n;
        this.activity = activity;
        this.billingResult = billingResult;
        this.productDetailsResult = queryProductDetailsResult;
        this.productIds = arrayList;
    }

    @Override
    public final void run()
    {
        switch (this.kind)
        {
            case 0:
                // onSkuDetailsResponse 的 Lambda<Runnable>
                final WebViewSingleInstanceActivity activity = this.activity;
                final BillingResult billingResult2 = this.billingResult;
                final QueryProductDetailsResult queryProductDetailsResult2 = this.productDetailsResult;
                final ArrayList arrayList3 = this.productIds;

                int placeholderCode2 = WebViewSingleInstanceActivity.DEFAULT_INDEX;
                // Any response code other than 0 skips the whole branch, so nothing is stored and
                // the page gets no callback.
                if (billingResult2.getResponseCode() == 0)
                {
                    List productDetails2 = queryProductDetailsResult2.getProductDetailsList();
                    // The details are passed to setSubSkuDetails before the null or empty check,
                    // so even an empty result reaches it.
                    KtUtils.INSTANCE.setSubSkuDetails(productDetails2);
                    ArrayList arrayList4 = (ArrayList) (new ArrayList());
                    if (productDetails2 != null && !productDetails2.isEmpty())
                    {
                        for(Iterator iterator2 = productDetails2.iterator(); iterator2.hasNext(); )
                        {
                            ProductDetails productDetails4 = (ProductDetails)iterator2.next();

                            PLog.logInfo("WebViewSingleInstanceActivity", "onSkuDetailsResponse: " + productDetails4);
                            UnifiedBridgeModel.JSBillData jsBillData = new UnifiedBridgeModel.JSBillData();

                            jsBillData.id = productDetails4.getProductId();
                            // The price text loses its commas, turning 1,299.00 into 1299.00.
                            jsBillData.price = KtUtils.INSTANCE.getPrice(productDetails4).replace(",","");

                            arrayList4.add(jsBillData);
                        }

                        ArrayList arrayList5 = new ArrayList();

                        // For each requested id, the first bill entry with the same id is added.
                        // Unknown ids are dropped, and a repeated id repeats its entry. Requesting
                        // [y, x, z] when details exist for x and y yields [y, x].
                        Iterator iterator3 = arrayList3.iterator();
                        while (iterator3.hasNext()) {
                            String str = (String)iterator3.next();

                            Iterator iterator4 = arrayList4.iterator();
                            while (iterator4.hasNext()) {
                                UnifiedBridgeModel.JSBillData jSBillData2 = (UnifiedBridgeModel.JSBillData)iterator4.next();

                                if (TextUtils.equals(str, jSBillData2.id)) {
                                    arrayList5.add(jSBillData2);
                                    break;
                                }
                            }
                        }

                        // An empty filtered list, when nothing matched, is still serialized,
                        // logged and passed on.
                        String jsonStr = GsonParser.toJsonOrEmpty(arrayList5);
                        LogHelper.logWithPrefix("getSubsCallBack: ", jsonStr, "WebViewSingleInstanceActivity");
                        // With no web view the result is only logged.
                        if (activity.webView != null)
                        {
                            TextBuildUtils.evaluateScript("javascript:getSubsCallBack('", jsonStr, "','android')", activity.webView, null);
                        }
                    }
                }
                break;

            default:
                // onSkuDetailsResponse 的 Lambda<Runnable>
                final WebViewSingleInstanceActivity activity1 = this.activity;
                final BillingResult billingResult1 = this.billingResult;
                final QueryProductDetailsResult queryProductDetailsResult1 = this.productDetailsResult;
                final ArrayList arrayList2 = this.productIds;

                int placeholderCode1 = WebViewSingleInstanceActivity.DEFAULT_INDEX;
                // Non-zero kinds repeat the steps with setSkuDetails and getProsCallBack. A
                // response code other than 0 ends the task with nothing stored or sent.
                if (billingResult1.getResponseCode() == 0) {
                    List productDetails1 = queryProductDetailsResult1.getProductDetailsList();
                    KtUtils.INSTANCE.setSkuDetails(productDetails1);
                    List skuDetailsList = (new ArrayList());
                    if (productDetails1 != null && !productDetails1.isEmpty())
                    {
                        Iterator iterator = productDetails1.iterator();
                        while(iterator.hasNext())
                        {
                            ProductDetails skuDetails = (ProductDetails)iterator.next();

                            PLog.logInfo("WebViewSingleInstanceActivity", "onSkuDetailsResponse: " + skuDetails);
                            UnifiedBridgeModel.JSBillData jsBillData = new UnifiedBridgeModel.JSBillData();
                            jsBillData.id = skuDetails.getProductId();
                            // As above, commas are stripped, so a price text of 2,000 becomes
                            // 2000.
                            jsBillData.price = KtUtils.INSTANCE.getPrice(skuDetails).replace(",","");
                            skuDetailsList.add(jsBillData);
                        }

                        ArrayList arrayList1 = new ArrayList();

                        // This is a nested scan of the bill entries for every requested id, so the
                        // cost is the product of the two list sizes. The output keeps arrayList2's
                        // order rather than the billing order.
                        Iterator iterator1 = arrayList2.iterator();
                        while (iterator1.hasNext()) {
                            String str = (String)iterator1.next();

                            Iterator iterator2 = skuDetailsList.iterator();
                            while (iterator2.hasNext()) {
                                UnifiedBridgeModel.JSBillData jSBillData = (UnifiedBridgeModel.JSBillData)iterator2.next();

                                if (TextUtils.equals(str, jSBillData.id)) {
                                    arrayList1.add(jSBillData);
                                    break;
                                }
                            }
                        }

                        String jsonStr = GsonParser.toJsonOrEmpty(arrayList1);
                        LogHelper.logWithPrefix("getProsCallBack: ", jsonStr, "WebViewSingleInstanceActivity");

                        // The script runs only when the activity holds a web view; otherwise only
                        // the log line remains.
                        if (activity1.webView != null)
                        {
                            TextBuildUtils.evaluateScript("javascript:getProsCallBack('", jsonStr, "','android')", activity1.webView, null);
                        }
                    }
                }
        }
    }
}
