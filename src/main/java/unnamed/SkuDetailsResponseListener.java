/*
 * Handles a billing product-details query for FullWebViewActivity. Index 0 processes the response
 * where it arrives. On response code 0 it stores the list in KtUtils and turns each product into
 * an id and price pair. It then orders the pairs by the requested skuIds and passes them as JSON
 * to the page's getSubsCallBack script. Any other index hands the same arguments to the activity's
 * runOnUiThreadSafely as an IndexedArgsRunnable with index 3.
 */
package unnamed;

import android.text.TextUtils;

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
import cybemex.project.common.view.WereWolfWebView;
import cybemex.project.common.web.FullWebViewActivity;

public final class SkuDetailsResponseListener implements ProductDetailsResponseListener {
   // Selects whether the response is handled directly or posted to the UI thread.
   public final int index;
   public final FullWebViewActivity activity;
   /**
    * Requested product ids, in the order the page receives its results.
    */
   public final ArrayList skuIds;

   public SkuDetailsResponseListener(FullWebViewActivity activity, ArrayList skuIds, int index) {
      this.index = index;
      this.activity = activity;
      this.skuIds = skuIds;
   }

   @Override
   public final void onProductDetailsResponse(BillingResult billingResult, QueryProductDetailsResult queryResult) {
      switch(this.index) {
      case 0: {
         FullWebViewActivity activity = this.activity;
         // A non-zero response code skips everything. With code 0 the list reaches KtUtils even
         // when null or empty, but a null or empty list sends nothing to the page.
         if (billingResult.getResponseCode() == 0) {
            List productDetailsList = queryResult.getProductDetailsList();
            KtUtils.INSTANCE.setSubSkuDetails(productDetailsList);
            ArrayList billDataList = new ArrayList<>();
            if (productDetailsList != null && !productDetailsList.isEmpty()) {
               for (ProductDetails details : (List<ProductDetails>) productDetailsList) {
                  PLog.log("FullWebViewActivity", "onSkuDetailsResponse: " + details);
                  UnifiedBridgeModel.JSBillData data = new UnifiedBridgeModel.JSBillData();
                  data.id = details.getProductId();
                  // Commas are stripped from the price text, so "1,299.00" becomes "1299.00".
                  data.price = KtUtils.INSTANCE.getPrice(details).replace(",", "");
                  billDataList.add(data);
               }
               // Keep the order of the requested ids.
               ArrayList orderedList = new ArrayList<>();
               ArrayList ids = this.skuIds;
               int size = ids.size();
               int i = 0;
               // For each requested id the first matching pair is kept. Ids with no product are
               // dropped, and unrequested products are left out. For example, ids [b, a] with
               // products [a, b, c] yield [b, a]. A duplicated id adds the same pair twice.
               while (i < size) {
                  Object idItem = ids.get(i);
                  i++;
                  String id = (String) idItem;
                  int dataSize = billDataList.size();
                  int j = 0;
                  while (j < dataSize) {
                     Object dataItem = billDataList.get(j);
                     j++;
                     UnifiedBridgeModel.JSBillData data = (UnifiedBridgeModel.JSBillData) dataItem;
                     if (TextUtils.equals(id, data.id)) {
                        orderedList.add(data);
                        break;
                     }
                  }
               }
               String json = GsonParser.toJson(orderedList);
               LogHelper.logConcat("getSubsCallBack: ", json, "FullWebViewActivity");
               WereWolfWebView webView = activity.webView;
               if (webView != null) {
                  // The script is built from the JSON wrapped between the two fixed pieces, and it
                  // runs only when the web view exists.
                  TextBuildUtils.evaluateScript("javascript:getSubsCallBack('", json, "','android')", webView, null);
               }
            }
         }
         break;
      }
      default: {
         SafeActivity activity = this.activity;
         // The response is not read here; it is forwarded unchanged together with the requested
         // ids.
         activity.runOnUiThreadSafely(new IndexedArgsRunnable(3, activity, billingResult, queryResult, this.skuIds));
      }
      }

   }
}
