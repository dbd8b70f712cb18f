package unnamed;

import android.text.TextUtils;

import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.ProductDetails;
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

/**
 * Index 3 (SkuDetailsResponseListener's in-app query, reposted to the UI thread): the in-app
 * products of FullWebViewActivity reach the page through getProsCallBack, in the requested order,
 * as SkuDetailsResponseListener index 0 does for subscriptions.
 */
public final class IndexedArgsRunnable implements Runnable {
   public final int index;
   public final SafeActivity activity;
   public final BillingResult billingResult;
   public final QueryProductDetailsResult queryResult;
   public final ArrayList skuIds;

   public IndexedArgsRunnable(int index, SafeActivity activity, BillingResult billingResult, QueryProductDetailsResult queryResult, ArrayList skuIds) {
      this.index = index;
      this.activity = activity;
      this.billingResult = billingResult;
      this.queryResult = queryResult;
      this.skuIds = skuIds;
   }

   @Override
   public final void run() {
      // 0 is the billing OK code. Any other code returns without calling the page.
      if (billingResult.getResponseCode() != 0) {
         return;
      }
      List productDetailsList = queryResult.getProductDetailsList();
      KtUtils.INSTANCE.setSkuDetails(productDetailsList);
      if (productDetailsList == null || productDetailsList.isEmpty()) {
         return;
      }
      ArrayList<UnifiedBridgeModel.JSBillData> billDataList = new ArrayList<>();
      for (ProductDetails details : (List<ProductDetails>) productDetailsList) {
         PLog.log("FullWebViewActivity", "onSkuDetailsResponse: " + details);
         UnifiedBridgeModel.JSBillData data = new UnifiedBridgeModel.JSBillData();
         data.id = details.getProductId();
         data.price = KtUtils.INSTANCE.getPrice(details).replace(",", "");
         billDataList.add(data);
      }
      ArrayList<UnifiedBridgeModel.JSBillData> orderedList = new ArrayList<>();
      for (Object id : skuIds) {
         for (UnifiedBridgeModel.JSBillData data : billDataList) {
            if (TextUtils.equals((String) id, data.id)) {
               orderedList.add(data);
               break;
            }
         }
      }
      String json = GsonParser.toJson(orderedList);
      LogHelper.logConcat("getProsCallBack: ", json, "FullWebViewActivity");
      WereWolfWebView webView = ((FullWebViewActivity) activity).webView;
      if (webView != null) {
         TextBuildUtils.evaluateScript("javascript:getProsCallBack('", json, "','android')", webView, null);
      }
   }
}
