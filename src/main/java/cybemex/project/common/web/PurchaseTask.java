/*
 * Each kind casts source to a different screen's JsBridge and logs the product id and type with
 * that screen's tag. It then looks up product details through KtUtils.findProductDetails and
 * starts PayActivity from that screen. When no details are found, the currency code, price and
 * name are passed as empty strings, so PayActivity still opens with only the id and type filled
 * in.
 */
package cybemex.project.common.web;

import com.android.billingclient.api.ProductDetails;

import cybemex.project.common.pay.PayActivity;
import cybemex.project.common.utils.KtUtils;

import unnamed.LogStringUtils;

// Opens the pay screen for a product requested by one of the web view screens; kind selects the screen.
public final class PurchaseTask implements Runnable {
  /**
   * Selects the screen: 0 BannerWebViewActivity, 1 FullWebViewActivity, 2
   * ServerNotifyWebViewActivity, 3 ServerNotifyWebViewSingleInstanceActivity, 4
   * ShowWebViewActivity, 5 ShowWebViewDialog, 6 TransWebViewActivity, 7 WebViewActivity, and any
   * other value WebViewSingleInstanceActivity.
   */
  public final int kind;
  /**
   * Must be the JsBridge type that matches kind; any other object makes run throw
   * ClassCastException at the cast.
   */
  public final Object source;
  public final String productId, productType;

  public PurchaseTask(int kind, Object source, String productId, String productType) {
    this.kind = kind;
    this.source = source;
    this.productId = productId;
    this.productType = productType;
  }

  @Override
  public final void run() {
    switch (kind) {
      case 0: {
        var s = (BannerWebViewActivity.JsBridge) source;
        String productId = this.productId, productType = this.productType;
        LogStringUtils.logConcatFive("purchase productId=", productId, " type= ", productType, "BannerWebViewActivity");
        // The lookup happens when the task runs. A null result makes all three price-related
        // arguments empty strings instead of failing.
        var dets = KtUtils.INSTANCE.findProductDetails(productId);
        // Argument order is context, id, type, currency code, price and name; the last three are
        // each derived from the same details object.
        PayActivity.startPayActivity(s.activity, productId, productType, dets == null ? "" : KtUtils.INSTANCE.getPriceCurrencyCode(dets), dets == null ? "" : KtUtils.INSTANCE.getPrice(dets), dets == null ? "" : dets.getName());
        break;
      }
      case 1: {
        var s = (FullWebViewActivity.JsBridge) source;
        String productId = this.productId, productType = this.productType;
        LogStringUtils.logConcatFive("purchase productId=", productId, " type= ", productType, "FullWebViewActivity");
        var dets = KtUtils.INSTANCE.findProductDetails(productId);
        // Same steps as case 0; only the bridge type and the log tag differ.
        PayActivity.startPayActivity(s.activity, productId, productType, dets == null ? "" : KtUtils.INSTANCE.getPriceCurrencyCode(dets), dets == null ? "" : KtUtils.INSTANCE.getPrice(dets), dets == null ? "" : dets.getName());
        break;
      }
      case 2: {
        var s = (ServerNotifyWebViewActivity.JsBridge) source;
        String productId = this.productId, productType = this.productType;
        LogStringUtils.logConcatFive("purchase productId=", productId, " type= ", productType, "ServerNotifyWebViewActivity");
        var dets = KtUtils.INSTANCE.findProductDetails(productId);
        PayActivity.startPayActivity(s.activity, productId, productType, dets == null ? "" : KtUtils.INSTANCE.getPriceCurrencyCode(dets), dets == null ? "" : KtUtils.INSTANCE.getPrice(dets), dets == null ? "" : dets.getName());
        break;
      }
      case 3: {
        var s = (ServerNotifyWebViewSingleInstanceActivity.JsBridge) source;
        String productId = this.productId, productType = this.productType;
        // Log lines from this branch carry the same tag as case 2, so only the JsBridge type tells
        // the two screens apart.
        LogStringUtils.logConcatFive("purchase productId=", productId, " type= ", productType, "ServerNotifyWebViewActivity");
        var dets = KtUtils.INSTANCE.findProductDetails(productId);
        PayActivity.startPayActivity(s.activity, productId, productType, dets == null ? "" : KtUtils.INSTANCE.getPriceCurrencyCode(dets), dets == null ? "" : KtUtils.INSTANCE.getPrice(dets), dets == null ? "" : dets.getName());
        break;
      }
      case 4: {
        var s = (ShowWebViewActivity.JsBridge) source;
        String productId = this.productId, productType = this.productType;
        LogStringUtils.logConcatFive("purchase productId=", productId, " type= ", productType, "ShowWebViewActivity");
        var dets = KtUtils.INSTANCE.findProductDetails(productId);
        PayActivity.startPayActivity(s.activity, productId, productType, dets == null ? "" : KtUtils.INSTANCE.getPriceCurrencyCode(dets), dets == null ? "" : KtUtils.INSTANCE.getPrice(dets), dets == null ? "" : dets.getName());
        break;
      }
      case 5: {
        var s = (ShowWebViewDialog.JsBridge) source;
        // The dialog has no activity field, so both the log tag and the starting context come from
        // static helpers on ShowWebViewDialog rather than from a fixed string and s.activity.
        String tag = ShowWebViewDialog.logTagOf(s.dialog);
        String productId = this.productId, productType = this.productType;
        LogStringUtils.logConcatFive("purchase productId=", productId, " type= ", productType, tag);
        var dets = KtUtils.INSTANCE.findProductDetails(productId);
        // The context from contextOf is what PayActivity is started from, in place of an activity.
        PayActivity.startPayActivity(ShowWebViewDialog.contextOf(s.dialog), productId, productType, dets == null ? "" : KtUtils.INSTANCE.getPriceCurrencyCode(dets), dets == null ? "" : KtUtils.INSTANCE.getPrice(dets), dets == null ? "" : dets.getName());
        break;
      }
      case 6: {
        var s = (TransWebViewActivity.JsBridge) source;
        String productId = this.productId, productType = this.productType;
        LogStringUtils.logConcatFive("purchase productId=", productId, " type= ", productType, "TransWebViewActivity");
        var dets = KtUtils.INSTANCE.findProductDetails(productId);
        // Same lookup and empty-string fallback as every other branch.
        PayActivity.startPayActivity(s.activity, productId, productType, dets == null ? "" : KtUtils.INSTANCE.getPriceCurrencyCode(dets), dets == null ? "" : KtUtils.INSTANCE.getPrice(dets), dets == null ? "" : dets.getName());
        break;
      }
      case 7: {
        var s = (WebViewActivity.JsBridge) source;
        String productId = this.productId, productType = this.productType;
        LogStringUtils.logConcatFive("purchase productId=", productId, " type= ", productType, "WebViewActivity");
        var dets = KtUtils.INSTANCE.findProductDetails(productId);
        PayActivity.startPayActivity(s.activity, productId, productType, dets == null ? "" : KtUtils.INSTANCE.getPriceCurrencyCode(dets), dets == null ? "" : KtUtils.INSTANCE.getPrice(dets), dets == null ? "" : dets.getName());
        break;
      }
      default: {
        var s = (WebViewSingleInstanceActivity.JsBridge) source;
        String productId = this.productId, productType = this.productType;
        LogStringUtils.logConcatFive("purchase productId=", productId, " type= ", productType, "WebViewSingleInstanceActivity");
        var dets = KtUtils.INSTANCE.findProductDetails(productId);
        // Reached for any kind above 7 as well as for 8, so an unexpected kind ends in a cast to
        // WebViewSingleInstanceActivity.JsBridge.
        PayActivity.startPayActivity(s.activity, productId, productType, dets == null ? "" : KtUtils.INSTANCE.getPriceCurrencyCode(dets), dets == null ? "" : KtUtils.INSTANCE.getPrice(dets), dets == null ? "" : dets.getName());
      }
    }
  }
}
