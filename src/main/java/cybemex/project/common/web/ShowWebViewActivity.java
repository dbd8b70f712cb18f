/*
 * Hosts a web page in a full-screen WebView and lets the page call into the app through a
 * JavaScript object registered as "WereWolf". onCreate reads the page and callback addresses from
 * the launching intent and configures the WebView. It then creates the billing manager and
 * registers the bridge before loading the page, because the bridge's product queries use that
 * manager. The page is loaded with decorated headers and an optional room id. Three event-bus
 * subscriptions then route results back toward the page. onDestroy may request the callback
 * address, unregisters the bridge handler and tears the WebView down before clearing sticky events
 * for this activity.
 */
package cybemex.project.common.web;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.webkit.JavascriptInterface;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import androidx.activity.OnBackPressedCallback;

import com.R;
import com.garteria.PLog;
import com.garteria.RxToolKit;
import com.garteria.ToastToolKit;
import com.nornedex.GlobalUserState;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.norvenex.transport.Constant;
import com.norvenex.transport.GlobalDecorateManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import cybemex.project.ProjectConfig;
import cybemex.project.common.activity.SafeActivity;
import cybemex.project.common.event.WebViewEvent;
import cybemex.project.common.manager.ApiManager;
import cybemex.project.common.pay.google.v2.BillingManager;
import cybemex.project.common.union.UnifiedBridge;
import cybemex.project.common.union.UnifiedBridgeJSEvent;
import cybemex.project.common.utils.ReportEventUtils;
import cybemex.project.common.utils.Utils;
import cybemex.project.common.utils.ViewTools;

import unnamed.BillingDetailsListener2;
import unnamed.LogStringUtils;
import unnamed.LogStringUtils;
import unnamed.RunnableDispatcher;
import unnamed.TextBuildUtils;
import unnamed.WebViewResultAction;

/**
 * Bridge methods run on a WebView background thread, not the main thread. Those that touch the
 * screen therefore post their work through runOnUiThreadSafely, while reportEvent, getPros and
 * getSubs do their work directly on the calling thread.
 */
@Deprecated
public class ShowWebViewActivity extends SafeActivity {

    /** The object the page's script calls ("WereWolf"); tasks it posts reach the screen through activity. */
    public static class JsBridge {
        /**
         * Set once by the constructor. purchase and the enterRoom methods pass the bridge itself,
         * not the activity, to their tasks, so this field is their route back to the screen.
         */
        public final ShowWebViewActivity activity;

        public JsBridge(ShowWebViewActivity activity) {
            this.activity = activity;
        }
    }

    /**
     * Shared by every log line in the activity and in its inner classes.
     */
    private static final String TAG = "ShowWebViewActivity";

    /**
     * Filled from the LOAD_URL extra. If that extra is missing in the undecorated path, url stays
     * null and the contains check throws into onCreate's catch, which finishes the screen.
     */
    public String url;
    /**
     * Read only in onDestroy. A value starting with "http", which includes https, is requested;
     * any other non-empty value is shown in a toast instead.
     */
    public String callbackUrl;
    /**
     * Set to null at the end of onDestroy, which is why later uses check it first.
     */
    public WebView webView;
    /**
     * Must exist before the page can call getPros or getSubs, which is why it is created before
     * the bridge is registered.
     */
    public BillingManager billingManager;
    public TextView loadingView;

    /**
     * Intentionally empty: no work is done once the window is initialised.
     */
    @Override
    public void onActivityWindowInitFinish() {

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Enabled from the start, so Back always closes the screen rather than stepping back
        // through the page's history. Passing this as the owner ties the callback to the
        // activity's lifecycle.
        getOnBackPressedDispatcher().addCallback(this, new OnBackPressedCallback(true) {
            @Override
            public void handleOnBackPressed() {
                finish();
            }
        });

        PLog.i(TAG, "onCreate");
        // Any failure anywhere in setup, including layout inflation, settings or loading, is
        // logged and ends the activity instead of leaving a half-built screen.
        try {
            url = getIntent().getStringExtra("LOAD_URL");
            callbackUrl = getIntent().getStringExtra("CALLBACK_URL");
            // Must run before the findViewById calls below, which would otherwise return null.
            setContentView(R.layout.activity_server_notify_webview);
            Utils.setWindowStatusBarColor(this, R.color.color_00000000);
            webView = findViewById(R.id.webview);
            loadingView = findViewById(R.id.loading);

            webView.setDrawingCacheEnabled(true);
            WebSettings settings = webView.getSettings();
            settings.setRenderPriority(WebSettings.RenderPriority.HIGH);
            settings.setMixedContentMode(WebSettings.MIXED_CONTENT_NEVER_ALLOW);//禁止http与https混合
            settings.setJavaScriptEnabled(true);
            settings.setPluginState(WebSettings.PluginState.ON);
            settings.setUseWideViewPort(true);
            settings.setSupportZoom(false);
            // Test builds use the normal HTTP cache. Other builds fetch every resource from the
            // network on each load.
            if (Constant.isTestEnvironment()) {
                settings.setCacheMode(WebSettings.LOAD_DEFAULT);
            } else {
                settings.setCacheMode(WebSettings.LOAD_NO_CACHE);
            }
            settings.setDomStorageEnabled(true);
            settings.setAllowFileAccess(true);
            // Fixing text zoom at 100 keeps the page layout independent of the system font-size
            // setting.
            settings.setTextZoom(100);

            // Keeps link navigation inside this WebView and reports page start, finish and errors
            // back to the activity.
            webView.setWebViewClient(new CustomClient());

            ViewTools.webViewDebug(webView);

            // Together with the transparent status-bar colour, this lets whatever is behind the
            // WebView show until the page paints.
            webView.setBackgroundColor(Color.TRANSPARENT);
            webView.getBackground().setAlpha(0);

            // Every observer callback only logs. Nothing here forwards purchase or setup results
            // to the page.
            billingManager = new BillingManager(ShowWebViewActivity.this, new BillingManager.BillingManagerObserver() {
                @Override
                public void onConsumeError(int error) {
                    LogStringUtils.logCodeDebug(error, "onConsumeError: ", TAG);
                }

                @Override
                public void onConsumeSuccess(String orderId) {
                    PLog.w(TAG, "onConsumeSuccess: ");
                }

                @Override
                public void onPurchaseFlowError(int error) {
                    LogStringUtils.logCodeDebug(error, "onPurchaseFlowError: ", TAG);
                }

                @Override
                public void onPurchasesQuery(List purchases) {
                    PLog.w(TAG, "onPurchasesQuery: ");
                }

                @Override
                public void onPurchasesQueryError(int error) {
                    LogStringUtils.logCodeDebug(error, "onPurchasesQueryError: ", TAG);
                }

                @Override
                public void onPurchasesUpdated(List purchases) {
                    PLog.w(TAG, "onPurchasesUpdated: ");
                }

                @Override
                public void onPurchasesUpdatedError(int error) {
                    LogStringUtils.logCodeDebug(error, "onPurchasesUpdatedError: ", TAG);
                }

                @Override
                public void onSetupError(int error) {
                    LogStringUtils.logCodeDebug(error, "onSetupError: ", TAG);
                }

                @Override
                public void onSetupFinished() {
                    PLog.w(TAG, "onSetupFinished: ");
                }
            });

            // Inside this anonymous bridge, a bare this refers to the bridge, whereas
            // ShowWebViewActivity.this refers to the activity. Each task constructor below
            // receives whichever of the two it is given.
            webView.addJavascriptInterface(new JsBridge(this) {
                @SuppressWarnings("unused")
                @JavascriptInterface
                public void reportEvent(String msg) {
                    ReportEventUtils.reportType(msg);
                }

                @SuppressWarnings("unused")
                @JavascriptInterface
                public void purchase(String purchase_type, String productId) {
                    ShowWebViewActivity.this.runOnUiThreadSafely(new PurchaseTask(4, this, purchase_type, productId));
                }

                @SuppressWarnings("unused")
                @JavascriptInterface
                public void buy(String data) {
                    // The integer picks the task's action. buy passes 0, showUserInfo 1, appGoto
                    // 2, fortuneResult 3, sendJSCommend 4 and showSuccessDialog 5.
                    ShowWebViewActivity.this.runOnUiThreadSafely(new ShowWebViewTask(ShowWebViewActivity.this, data, 0));
                }

                @SuppressWarnings("unused")
                @JavascriptInterface
                public void enterRoom(String message, String password, String audioType) {
                    ShowWebViewActivity.this.runOnUiThreadSafely(new EnterRoomRunnable(this, message, password, audioType, 4));
                }

                @SuppressWarnings("unused")
                @JavascriptInterface
                public void enterRoomWithFrom(String message, String password, String audioType, String from) {
                    ShowWebViewActivity.this.runOnUiThreadSafely(new EnterRoomRunnable(this, message, password, audioType, from, 4));
                }

                @SuppressWarnings("unused")
                @JavascriptInterface
                public void sendJSCommend(String data) {
                    ShowWebViewActivity.this.runOnUiThreadSafely(new ShowWebViewTask(ShowWebViewActivity.this, data, 4));
                }

                @SuppressWarnings("unused")
                @JavascriptInterface
                public void showSuccessDialog(String data) {
                    ShowWebViewActivity.this.runOnUiThreadSafely(new ShowWebViewTask(ShowWebViewActivity.this, data, 5));
                }

                @SuppressWarnings("unused")
                @JavascriptInterface
                public void fortuneResult(String data) {
                    ShowWebViewActivity.this.runOnUiThreadSafely(new ShowWebViewTask(ShowWebViewActivity.this, data, 3));
                }

                @SuppressWarnings("unused")
                @JavascriptInterface
                public void showUserInfo(java.lang.String id) {
                    ShowWebViewActivity.this.runOnUiThreadSafely(new ShowWebViewTask(ShowWebViewActivity.this, id, 1));
                }

                // Calls from the page are accepted and ignored.
                @SuppressWarnings("unused")
                @JavascriptInterface
                public void setAd(boolean showAd) {

                }

                @SuppressWarnings("unused")
                @JavascriptInterface
                public void appGoto(java.lang.String id) {
                    ShowWebViewActivity.this.runOnUiThreadSafely(new ShowWebViewTask(ShowWebViewActivity.this, id, 2));
                }

                @SuppressWarnings("unused")
                @JavascriptInterface
                public void getPros(java.lang.String id) {
                    LogStringUtils.logTextDebug("getPros: ", id, TAG);
                    // For the matching channel, prices come from Utils with result code 3 and the
                    // method returns early, so billingManager is not queried.
                    if (TextUtils.equals(ProjectConfig.channel, "huawei")) {
                        Utils.getHuaWeiCommodityPriceList(id, ShowWebViewActivity.this, new WebViewResultAction(ShowWebViewActivity.this, 3));
                        return;
                    }
                    final List<String> productList = new ArrayList<>();
                    try {
                        // Expects a JSON array of strings. For example, ["p1","p2"] yields [p1,
                        // p2]. If parsing stops partway, as with ["p1",{}], the list keeps p1 and
                        // the query below still runs with it. Input that is not an array leaves
                        // the list empty.
                        JsonArray array = new JsonParser().parse(id).getAsJsonArray();
                        for (JsonElement element : array) {
                            productList.add(element.getAsString());
                            PLog.d(TAG, "sendBill: " + element.getAsString());
                        }
                    } catch (Exception e) {
                        PLog.d(TAG, TextBuildUtils.newBuilder(e, "error when sendBill:").append(e.getMessage()).toString());
                    }
                    // The cast holds because productList was created as an ArrayList. The final 0
                    // marks in-app product results, while getSubs uses 1 for subscriptions.
                    billingManager.queryProductDetails("inapp", productList, new BillingDetailsListener2(ShowWebViewActivity.this, (ArrayList<String>) productList, 0));
                }

                @SuppressWarnings("unused")
                @JavascriptInterface
                public void getSubs(java.lang.String id) {
                    // Mirrors getPros with the "subs" product type. It has no channel branch, so
                    // every channel goes through billingManager.
                    LogStringUtils.log("getSubs: ", id, TAG);
                    final List<String> productList = new ArrayList<>();
                    try {
                        JsonArray array = new JsonParser().parse(id).getAsJsonArray();
                        for (JsonElement element : array) {
                            productList.add(element.getAsString());
                            PLog.d(TAG, "sendSubBill: " + element.getAsString());
                        }
                    } catch (Exception e) {
                        PLog.d(TAG, TextBuildUtils.newBuilder(e, "error when sendSubBill:").append(e.getMessage()).toString());
                    }
                    billingManager.queryProductDetails("subs", productList, new BillingDetailsListener2(ShowWebViewActivity.this, (ArrayList<String>) productList, 1));
                }

                @SuppressWarnings("unused")
                @JavascriptInterface
                public void sendJSCommendToRN(java.lang.String id) {
                    // The identifier 26 selects the dispatcher's action; the raw page string is
                    // passed on unchanged.
                    ShowWebViewActivity.this.runOnUiThreadSafely(new RunnableDispatcher(id, 26));
                }
            }, "WereWolf");
            // Starts empty and is filled only when a header decorator is installed. Otherwise the
            // page loads with no extra headers.
            final Map<String, String> extraHeaders = new HashMap<>();
            if (GlobalDecorateManager.INSTANCE.getHeaderDecorate() != null) {
                GlobalDecorateManager.INSTANCE.getHeaderDecorate().decorateHeaders(extraHeaders);
            }
            if (GlobalDecorateManager.INSTANCE.getHeaderDecorate() != null) {
                // The decorator may rewrite the address before the room id is added. With a
                // current room of 42, "page?a=1" becomes "page?a=1&room_id=42" and "page" becomes
                // "page?room_id=42".
                String newUrl = GlobalDecorateManager.INSTANCE.getHeaderDecorate().decorateUrl(url);
                if (!TextUtils.isEmpty(GlobalUserState.getGlobalState().getCurRoomId())) {
                    newUrl = newUrl + (newUrl.contains("?") ? "&" : "?") + "room_id=" + GlobalUserState.getGlobalState().getCurRoomId();
                }
                if (webView != null) {
                    webView.loadUrl(newUrl, extraHeaders);
                }
            } else {
                String newUrl = url;
                if (!TextUtils.isEmpty(GlobalUserState.getGlobalState().getCurRoomId())) {
                    newUrl = newUrl + (newUrl.contains("?") ? "&" : "?") + "room_id=" + GlobalUserState.getGlobalState().getCurRoomId();
                }
                if (webView != null) {
                    webView.loadUrl(newUrl, extraHeaders);
                }
            }
            // Subscribed after loading begins but inside the same try, so a subscription failure
            // also finishes the screen.
            registerRxEvents();
        } catch (Exception e) {
            PLog.w(TAG, "onCreate failed: " + e);
            finish();
        }
    }

    /**
     * Each subscription is bound to this activity and handled by a WebViewResultAction. Pay
     * results use code 0, general bridge events code 1 and send-command events code 2.
     */
    public void registerRxEvents() {
        RxToolKit.RxBuilder payResultBuilder = RxToolKit.forObject(WebViewEvent.WebViewPayResultEvent.class, this);
        payResultBuilder.action = new WebViewResultAction(this, 0);
        payResultBuilder.subscribe2();
        RxToolKit.RxBuilder bridgeEventBuilder = RxToolKit.forObject(UnifiedBridgeJSEvent.class, this);
        bridgeEventBuilder.action = new WebViewResultAction(this, 1);
        bridgeEventBuilder.subscribe2();
        RxToolKit.RxBuilder sendJsCommendBuilder = RxToolKit.forObject(UnifiedBridgeJSEvent.SendJsCommend.class, this);
        sendJsCommendBuilder.action = new WebViewResultAction(this, 2);
        sendJsCommendBuilder.subscribe2();
    }

    /**
     * super.onDestroy runs first. The callback request and the WebView teardown follow, so they
     * happen even though the activity is already being destroyed.
     */
    @Override
    public void onDestroy() {
        PLog.i(TAG, "onDestroy");
        super.onDestroy();
        UnifiedBridge.UnRegisterHandler(this);
        if (!TextUtils.isEmpty(callbackUrl)) {
            if (callbackUrl.startsWith("http")) {
                ApiManager.requestCustomUrl(callbackUrl);
            } else {
                ToastToolKit.showSafe("error url: " + callbackUrl);
            }
        }
        // The WebView is detached from its parent before destroy, as the platform requires. It is
        // then stopped, emptied and destroyed, and the reference is cleared.
        if (webView != null) {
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
        // Runs after the WebView is gone, clearing any sticky events kept for this activity.
        RxToolKit.removeSticky(this);
    }

    public class CustomClient extends WebViewClient {
        /** Read by ClientConstantRunnable when the page finishes or fails. */
        public static final int state = 0;

        /** The activity whose page this client serves. */
        public final ShowWebViewActivity activity = ShowWebViewActivity.this;

        public static final int defaultCode = 0;

        /**
         * The finished state is sent as defaultCode, 0; onPageStarted sends 1. Both go to the same
         * visibility task, which receives this client.
         */
        @Override
        public void onPageFinished(WebView view, String url) {
            PLog.i(TAG, "onPageFinished");
            ShowWebViewActivity.this.runOnUiThreadSafely(new ShowWebViewVisibilityTask(this, defaultCode));
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            LogStringUtils.log("onPageStarted ", url, TAG);
            ShowWebViewActivity.this.runOnUiThreadSafely(new ShowWebViewVisibilityTask(this, 1));
        }

        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            LogStringUtils.logCodeInfo(errorCode, "onReceivedError: ", TAG);
            ShowWebViewActivity.this.runOnUiThreadSafely(new ClientConstantRunnable(2));
        }

        @Override
        public void onReceivedHttpError(WebView view, WebResourceRequest request, WebResourceResponse errorResponse) {
            // This fires for any resource returning an HTTP error status, including images or
            // scripts. A single failing subresource therefore triggers the same error handling as
            // a failed page.
            PLog.i(TAG, "onReceivedHttpError: " + errorResponse);
            ShowWebViewActivity.this.runOnUiThreadSafely(new ClientConstantRunnable(2));
        }
    }

}
