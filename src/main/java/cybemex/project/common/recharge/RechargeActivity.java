/*
 * Hosts a transparent WebView that shows the recharge or shop page and lets that page drive
 * purchases through a JavaScript bridge. onCreate configures the WebView and keeps every
 * navigation inside it. It builds a BillingManager, registers the bridge and loads the page with
 * the user's token and decorated headers. It then subscribes to pay-result and bridge events. The
 * bridge methods hand work to the UI thread through ActionRunnable and PurchaseRunnable, and they
 * answer price queries through BillingManager. onDestroy detaches and destroys the WebView and
 * then nulls the field.
 */
package cybemex.project.common.recharge;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.R;
import com.android.billingclient.api.Purchase;
import com.garteria.PLog;
import com.garteria.RxToolKit;
import com.nornedex.GlobalUserState;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.norvenex.transport.Constant;
import com.norvenex.transport.GlobalDecorateManager;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import cybemex.project.ProjectConfig;
import cybemex.project.common.activity.SafeActivity;
import cybemex.project.common.event.WebViewEvent;
import cybemex.project.common.model.ResetShopBean;
import cybemex.project.common.pay.google.v2.BillingManager;
import cybemex.project.common.tool.GsonTurnToolKit;
import cybemex.project.common.union.UnifiedBridgeJSEvent;
import cybemex.project.common.utils.ReportEventUtils;
import cybemex.project.common.utils.Utils;
import cybemex.project.common.utils.ViewTools;

import unnamed.CommonHelper;
import unnamed.ContentCaptureHelper;
import unnamed.GeneralUtils;
import unnamed.LogStringUtils;
import unnamed.RechargeFinishClickListener;
import unnamed.RechargeProductListener;
import unnamed.RechargeResultAction;
import unnamed.SwitchTask;
import unnamed.TextBuildUtils;

public class RechargeActivity extends SafeActivity {

    /**
     * Package-private so that ActionRunnable and PurchaseRunnable log under the same tag.
     */
    static final String TAG = "RechargeActivity";

    /**
     * Assigned in onCreate and set to null in onDestroy, so tasks that run later check it for null
     * before use.
     */
    public WebView webView;

    /**
     * Created in onCreate before the page loads, so getPros and getSubs from the page can reach it
     * through sendBill and sendSubBill.
     */
    public BillingManager billingManager;

    /**
     * Skips the start when Utils.isForeground returns true for this class name, so repeated calls
     * don't open a second copy over it.
     */
    public static void Launch(Context context) {
        if (!Utils.isForeground(context, RechargeActivity.class.getName())) {
            CommonHelper.startActivityFor(context, RechargeActivity.class);
        }
    }

    @Override
    public final void onActivityWindowInitFinish() {

    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_recharge_small);
        webView = findViewById(R.id.web_view);

        // The close button and the outer container use the same listener type, with codes 0 and 1.
        findViewById(R.id.iv_close).setOnClickListener(new RechargeFinishClickListener(this, DEFAULT_CODE));

        findViewById(R.id.id_container).setOnClickListener(new RechargeFinishClickListener(this, INITIAL_CODE));

        webView.setDrawingCacheEnabled(true);
        // Content-capture exclusion is applied only above API level Q, that is from API 30 up.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.Q) {
            ContentCaptureHelper.excludeWebViewFromContentCapture(webView);
        }
        WebSettings webSettings = webView.getSettings();
        webSettings.setRenderPriority(WebSettings.RenderPriority.HIGH);
        webSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_NEVER_ALLOW);
        webSettings.setJavaScriptEnabled(true);
        webSettings.setPluginState(WebSettings.PluginState.ON);
        webSettings.setUseWideViewPort(true);
        webSettings.setSupportZoom(false);
        webSettings.setCacheMode(WebSettings.LOAD_DEFAULT);
        webSettings.setDomStorageEnabled(true);
        webSettings.setAllowFileAccess(true);
        // A fixed 100 percent text zoom keeps the page's text at its designed size whatever the
        // system font scale is.
        webSettings.setTextZoom(100);
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                PLog.logInfo(TAG, "shouldOverrideUrlLoading: ");
                runOnUiThreadSafely(new ActionRunnable(DEFAULT_CODE, url, RechargeActivity.this));
                return true;
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                PLog.logInfo(TAG, "onPageStarted: ");

                runOnUiThreadSafely(new PageLoadedRunnable());

            }

            @Override
            public void onPageFinished(WebView view, String url) {

                PLog.logInfo(TAG, "onPageFinished: ");
                runOnUiThreadSafely(new PageLoadedRunnable());

            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                LogStringUtils.logTwoParams(errorCode, "onReceivedError: ", TAG);
                runOnUiThreadSafely(new PageLoadedRunnable());
            }
        });
        webView.setWebChromeClient(new WebChromeClient() {
        });
        ViewTools.webViewDebug(webView);
        // Every observer callback is empty; in this class the manager serves only the
        // product-detail queries in sendBill and sendSubBill.
        billingManager = new BillingManager(this, new BillingManager.BillingManagerObserver() {
            @Override
            public void onSetupError(int responseCode) {

            }

            @Override
            public void onSetupFinished() {

            }

            @Override
            public void onPurchasesQueryError(int responseCode) {

            }

            @Override
            public void onPurchasesQuery(List<Purchase> purchase) {

            }

            @Override
            public void onConsumeSuccess(String purchaseToken) {

            }

            @Override
            public void onPurchasesUpdatedError(int responseCode) {

            }

            @Override
            public void onPurchasesUpdated(List<Purchase> purchases) {

            }

            @Override
            public void onPurchaseFlowError(int responseCode) {

            }

            @Override
            public void onConsumeError(int responseCode) {

            }
        });
        // The page reaches these methods under the name "WereWolf". WebView calls them on a
        // background thread, not the UI thread, which is why purchase and buy post their work
        // through runOnUiThreadSafely.
        webView.addJavascriptInterface(new Object() {
            @JavascriptInterface
            public void purchase(String productId, String type) {
                runOnUiThreadSafely(new PurchaseRunnable(RechargeActivity.this, productId, type));
            }

            @JavascriptInterface
            public void buy(String productId) {
                // INITIAL_CODE is 1, so ActionRunnable takes its non-zero branch and starts an
                // in-app payment, not a page load.
                runOnUiThreadSafely(new ActionRunnable(INITIAL_CODE, productId, RechargeActivity.this));
            }

            @JavascriptInterface
            public void sendJSCommend(String json) {
                // The helper both logs the json and decides whether to skip it; the json is parsed
                // only when it returns false.
                if (!LogStringUtils.logAndTestEmpty("sendJSCommend:", json, TAG, json)) {
                    ResetShopBean bean = GsonTurnToolKit.fromJsonOrFastjson(ResetShopBean.class, json);
                    int height = bean.getParams().getHeight();
                    WebView view = webView;
                    if (view != null) {
                        // The height read from the command goes into a SwitchTask, which is posted
                        // to the WebView so it runs on the UI thread.
                        view.post(new SwitchTask(height, 16, RechargeActivity.this));
                    }
                }
            }

            @JavascriptInterface
            public void reportEvent(String msg) {
                ReportEventUtils.reportType(msg);
            }

            @JavascriptInterface
            public void getPros(String json) {
                CommonHelper.logInfoConcatenated("getPros: ", json, TAG);
                // On the "huawei" channel, prices come from Utils.getHuaWeiCommodityPriceList with
                // a result action coded 2; every other channel queries Google Billing through
                // sendBill.
                if (TextUtils.equals(ProjectConfig.channel, "huawei")) {
                    Utils.getHuaWeiCommodityPriceList(json, RechargeActivity.this, new RechargeResultAction(RechargeActivity.this, 2));
                } else {
                    sendBill(json);
                }
            }

            @JavascriptInterface
            public void getSubs(String json) {
                CommonHelper.logInfoConcatenated("getSubs: ", json, TAG);
                sendSubBill(json);
            }
        }, "WereWolf");
        webView.setBackgroundColor(Color.TRANSPARENT);
        webView.getBackground().setAlpha(0);
        // The default page is /recharge. For the V2 shop the path becomes /hl/app/shop with tab=1.
        // Both URLs carry the access token and channel=roomrecharge in the query.
        String url = Constant.getRequestUrl() + "/recharge?access_token=" + GlobalUserState.getGlobalState().getToken() + "&channel=" + "roomrecharge";
        if (GlobalUserState.INSTANCE.isV2Shop()) {
            url = Constant.getRequestUrl() + "/hl/app/shop?tab=" + 1 + "&access_token=" + GlobalUserState.getGlobalState().getToken() + "&channel=" + "roomrecharge";
        }

        // Headers start empty and are filled only when a header decorator is present; the same
        // decorator also rewrites the URL at load time.
        HashMap<String, String> headers = new HashMap<>();
        GlobalDecorateManager instance = GlobalDecorateManager.INSTANCE;
        if (null != instance.getHeaderDecorate()) {
            instance.getHeaderDecorate().decorateParams(headers);
        }
        // the query string carries the access token, so it is left out of the log
        PLog.logInfo(TAG, "loadUrl = " + url.substring(0, url.indexOf('?')) + "\n" + headers.keySet());
        if (webView != null) {
            if (null != instance.getHeaderDecorate()) {
                webView.loadUrl(instance.getHeaderDecorate().decorateUrl(url), headers);
            } else {
                webView.loadUrl(url, headers);
            }
        }
        // Both subscriptions are keyed to this activity and dispatch to RechargeActivity-bound
        // actions with codes 0 and 1; onDestroy passes the same activity to
        // RxToolKit.removeSticky.
        RxToolKit.RxBuilder payResultBuilder = RxToolKit.forObject(WebViewEvent.WebViewPayResultEvent.class, this);
        payResultBuilder.action = new RechargeResultAction(this, DEFAULT_CODE);
        payResultBuilder.subscribe();
        RxToolKit.RxBuilder bridgeBuilder = RxToolKit.forObject(UnifiedBridgeJSEvent.class, this);
        bridgeBuilder.action = new RechargeResultAction(this, INITIAL_CODE);
        bridgeBuilder.subscribe();
    }

    /**
     * Expects a JSON array of strings, so ["a","b"] gives products [a, b]. On a parse failure the
     * error is logged and products keeps whatever was added before it, possibly nothing.
     */
    private void sendBill(String json) {
        ArrayList<String> products = new ArrayList<>();
        try {
            JsonArray jsonArray = new JsonParser().parse(json).getAsJsonArray();
            for (JsonElement jsonElement : jsonArray) {
                products.add(jsonElement.getAsString());
                PLog.logWarning(TAG, "sendBill: " + jsonElement.getAsString());
            }
        } catch (Exception e) {
            GeneralUtils.appendAndLogDebug(e, TextBuildUtils.printStackAndNewBuilder(e, "error when sendBill:"), TAG);
        }
        // The query runs even after a parse error, with the partial or empty list. The listener
        // receives the same list with code 0 for "inapp".
        billingManager.queryProductDetails("inapp", products, new RechargeProductListener(this, products, DEFAULT_CODE));
    }

    private void sendSubBill(String json) {
        ArrayList<String> products = new ArrayList<>();
        try {
            JsonArray jsonArray = new JsonParser().parse(json).getAsJsonArray();
            for (JsonElement jsonElement : jsonArray) {
                products.add(jsonElement.getAsString());
                PLog.logWarning(TAG, "sendSubBill: " + jsonElement.getAsString());
            }
        } catch (Exception e) {
            GeneralUtils.appendAndLogDebug(e, TextBuildUtils.printStackAndNewBuilder(e, "error when sendSubBill:"), TAG);
        }
        // Same flow as sendBill, but it queries the "subs" product type, and the listener gets
        // code 1.
        billingManager.queryProductDetails("subs", products, new RechargeProductListener(this, products, INITIAL_CODE));
    }

    /**
     * Code 0 selects the URL-loading branch of ActionRunnable and the pay-result action; code 1
     * selects payment, the bridge-event action and subscription queries.
     */
    public static final int DEFAULT_CODE = 0;

    private static final int INITIAL_CODE = 1;


    /**
     * The WebView is taken out of its parent before it is stopped, cleared and destroyed. The
     * field is then set to null so that tasks already posted skip their work.
     */
    @Override
    public final void onDestroy() {
        super.onDestroy();
        if (null != webView) {
            ViewParent parent = webView.getParent();
            if (parent instanceof ViewGroup) {
                ((ViewGroup) parent).removeView(webView);
            }
            webView.stopLoading();
            webView.removeAllViews();
            webView.clearHistory();
            webView.onPause();
            webView.clearCache(false);
            webView.destroyDrawingCache();
            webView.destroy();
            webView = null;
        }
        RxToolKit.removeSticky(this);
    }
}
