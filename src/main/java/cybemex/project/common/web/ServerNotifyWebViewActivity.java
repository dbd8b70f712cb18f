/*
 * Shows a server-supplied page in a WebView and lets the page's script drive the app through an
 * object registered on that WebView. onCreate reads the page address and an optional callback
 * address from the launching intent, configures the WebView, starts a BillingManager, registers
 * the script bridge, loads the page with decorated headers and the current room id, and then
 * subscribes to three event types. Most script calls arrive off the UI thread and are posted to it
 * as runnables. reportEvent, getPros and getSubs do their work in the calling thread instead. On
 * destroy the callback address is requested, the GPU sender is reset, and the WebView is detached
 * and torn down.
 */
package cybemex.project.common.web;

import android.graphics.Bitmap;
import android.os.Build;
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

import cybemex.project.ProjectConfig;
import cybemex.project.common.activity.SafeActivity;
import cybemex.project.common.event.WebViewEvent;
import cybemex.project.common.manager.ApiManager;
import cybemex.project.common.pay.google.v2.BillingManager;
import cybemex.project.common.union.UnifiedBridgeJSEvent;
import cybemex.project.common.utils.ReportEventUtils;
import cybemex.project.common.utils.Utils;
import cybemex.project.common.utils.ViewTools;

import unnamed.ContentCaptureHelper;
import unnamed.CommonHelper;
import unnamed.GeneralUtils;
import unnamed.LogStringUtils;
import unnamed.RunnableDispatcher;
import unnamed.ServerNotifyWebViewAction;
import unnamed.SubsSkuDetailsListener;
import unnamed.TextBuildUtils;

/**
 * Screen that hosts the notification page; the WebView, the billing client and the page addresses
 * live in its public fields, so the helper runnables and actions handed this activity read and
 * change them directly.
 */
public class ServerNotifyWebViewActivity extends SafeActivity {

    /** The object the page's script calls ("WereWolf"); tasks it posts reach the screen through activity. */
    public static class JsBridge {
        /**
         * Held so that tasks built from the bridge, such as PurchaseTask and EnterRoomRunnable,
         * can reach the screen and its fields.
         */
        public final ServerNotifyWebViewActivity activity;

        public JsBridge(ServerNotifyWebViewActivity activity) {
            this.activity = activity;
        }
    }
    private static final String TAG = "ServerNotifyWebViewActivity";

    /**
     * Intent extra keys; a caller must put the page address under LOAD_URL, and may add
     * CALLBACK_URL to have that address requested when the screen closes.
     */
    private static final String LOAD_URL = "LOAD_URL";
    private static final String CALLBACK_URL = "CALLBACK_URL";

    public static final int defaultIndex = 0;

    public String loadUrl;
    public String callbackUrl;
    public WebView webView;
    public TextView loadingView;
    public BillingManager billingManager;
    /**
     * Volatile so that a write from one thread is seen by others; onDestroy resets it and clears
     * it to null.
     */
    public volatile WebDecorGpuSender decorGpuSender;

    @Override
    public void onActivityWindowInitFinish() {

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Always enabled and always finishing, so Back closes the screen rather than stepping back
        // through the page's own history.
        getOnBackPressedDispatcher().addCallback(this, new OnBackPressedCallback(true) {
            @Override
            public void handleOnBackPressed() {
                // 返回键处理逻辑
                finish();
            }
        });
        PLog.logInfo(TAG,"onCreate");
        // Everything from reading the extras to registering listeners sits in one try, so an
        // exception at any step finishes the screen instead of leaving it half set up.
        try {
            loadUrl = getIntent().getStringExtra(LOAD_URL);
            // Either extra may be absent and come back null; a null or empty callbackUrl just
            // skips the request in onDestroy.
            callbackUrl = getIntent().getStringExtra(CALLBACK_URL);
            setContentView(R.layout.activity_server_notify_webview);
            Utils.setWindowStatusBarColor(this, R.color.color_00000000);
            webView = findViewById(R.id.webview);
            loadingView = findViewById(R.id.loading);
            // Only on API levels above Q, that is 30 and up, is the page kept out of content
            // capture.
            if (Build.VERSION.SDK_INT > Build.VERSION_CODES.Q) {
                ContentCaptureHelper.excludeWebViewFromContentCapture(webView);
            }
            webView.setDrawingCacheEnabled(true);
            WebSettings webSettings = webView.getSettings();
            webSettings.setRenderPriority(WebSettings.RenderPriority.HIGH);
            // A secure page may not pull in plain-http resources under this mode.
            webSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_NEVER_ALLOW);
            webSettings.setJavaScriptEnabled(true);
            webSettings.setPluginState(WebSettings.PluginState.ON);
            webSettings.setUseWideViewPort(true);
            webSettings.setSupportZoom(false);
            // Test builds use the normal cache; other builds skip the cache, so each load fetches
            // the page again from the network.
            if (Constant.isTestEnvironment()) {
                webSettings.setCacheMode(WebSettings.LOAD_DEFAULT);
            } else {
                webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
            }
            webSettings.setDomStorageEnabled(true);
            webSettings.setAllowFileAccess(true);
            // Fixed at 100 so the page's text size does not follow the system font scale.
            webSettings.setTextZoom(100);
            webView.setWebViewClient(new CustomClient());

            ViewTools.webViewDebug(webView);

            // Both the colour and the background drawable are made transparent, so the window
            // behind, whose status bar colour is set above, shows through.
            webView.setBackgroundColor(0x00000000);
            webView.getBackground().setAlpha(0);

            // Every observer callback only logs; purchase results reach the page by other paths,
            // such as the pay-result event subscribed in registerEventListeners.
            billingManager = new BillingManager(this, new BillingManager.BillingManagerObserver() {
                @Override
                public void onSetupFinished() {
                    PLog.logWarning(TAG,"onSetupFinished: ");
                }

                @Override
                public void onSetupError(int responseCode) {
                    LogStringUtils.debugLogWithInt(responseCode, "onSetupError: ",TAG);
                }

                @Override
                public void onPurchaseFlowError(int errorCode) {
                    LogStringUtils.debugLogWithInt(errorCode, "onPurchaseFlowError: ",TAG);
                }

                @Override
                public void onPurchasesUpdated(List purchase) {
                    PLog.logWarning(TAG,"onPurchasesUpdated: ");
                }

                @Override
                public void onPurchasesUpdatedError(int responseCode) {
                    LogStringUtils.debugLogWithInt(responseCode, "onPurchasesUpdatedError: ",TAG);
                }

                @Override
                public void onPurchasesQuery(List purchases) {
                    PLog.logWarning(TAG,"onPurchasesQuery: ");
                }

                @Override
                public void onPurchasesQueryError(int responseCode) {
                    LogStringUtils.debugLogWithInt(responseCode, "onPurchasesQueryError: ",TAG);
                }

                @Override
                public void onConsumeError(int responseCode) {
                    LogStringUtils.debugLogWithInt(responseCode, "onConsumeError: ",TAG);
                }

                @Override
                public void onConsumeSuccess(String purchaseToken) {
                    PLog.logWarning(TAG,"onConsumeSuccess: ");
                }

            });

            // Only methods marked @JavascriptInterface can be called by the page. The WebView
            // calls them on a thread of its own, which is why each screen task is posted through
            // runOnUiThreadSafely rather than run in place.
            webView.addJavascriptInterface(new JsBridge(this) {
                @JavascriptInterface
                public void showUserInfo(String userInfo) {
                    runOnUiThreadSafely(new ServerNotifyCommandRunnable(ServerNotifyWebViewActivity.this, userInfo, 5));
                }

                @JavascriptInterface
                public void sendJSCommend(String message) {
                    runOnUiThreadSafely(new ServerNotifyCommandRunnable(ServerNotifyWebViewActivity.this, message, 1));
                }

                @JavascriptInterface
                public void sendJSCommendToRN(String message) {
                    // Unlike its neighbours, this task is built from the message alone and is not
                    // given the activity.
                    runOnUiThreadSafely(new RunnableDispatcher(message,24));
                }

                @JavascriptInterface
                public void appGoto(String gotoInfo) {
                    runOnUiThreadSafely(new ServerNotifyCommandRunnable(ServerNotifyWebViewActivity.this, gotoInfo, 0));
                }

                @JavascriptInterface
                public void purchase(String orderId, String productType) {
                    // Receives the bridge itself, not the activity; the task reaches the screen
                    // through the bridge's activity field.
                    runOnUiThreadSafely(new PurchaseTask(2, this, orderId, productType));
                }

                @JavascriptInterface
                public void buy(String params) {
                    runOnUiThreadSafely(new ServerNotifyCommandRunnable(ServerNotifyWebViewActivity.this, params, 2));
                }

                @JavascriptInterface
                public void showSuccessDialog(String message) {
                    runOnUiThreadSafely(new ServerNotifyCommandRunnable(ServerNotifyWebViewActivity.this, message, 4));
                }

                @JavascriptInterface
                public void enterRoom(String roomId, String password, String roomType) {
                    runOnUiThreadSafely(new EnterRoomRunnable(this, roomId,
                        password, roomType, 2));
                }

                @JavascriptInterface
                public void enterRoomWithFrom(String roomId, String password, String roomType,String from) {
                    // Same as enterRoom but with an extra source string passed on to the task.
                    runOnUiThreadSafely(new EnterRoomRunnable(this, roomId,
                        password, roomType, from, 2));
                }

                @JavascriptInterface
                public void fortuneResult(String message) {
                    runOnUiThreadSafely(new ServerNotifyCommandRunnable(ServerNotifyWebViewActivity.this, message,3));
                }

                @JavascriptInterface
                public void reportEvent(String params) {
                    // Runs directly on the bridge thread; nothing is posted to the UI thread here.
                    ReportEventUtils.reportType(params);
                }

                @JavascriptInterface
                public void setAd(boolean hasAd) {
                    //ignore
                }

                // Queries in-app product details. The huawei channel hands the raw JSON to a
                // Huawei price lookup; every other channel parses it as a JSON array of ids.
                @JavascriptInterface
                public void getPros(String json) {
                    LogStringUtils.debugLogConcat("getPros: ", json, TAG);
                    if (TextUtils.equals(ProjectConfig.channel, "huawei")) {
                        Utils.getHuaWeiCommodityPriceList(json, ServerNotifyWebViewActivity.this, new ServerNotifyWebViewAction(ServerNotifyWebViewActivity.this, 3));
                    } else {
                        List<String> subIds = new ArrayList<>();
                        // If parsing fails part way, the ids read so far are kept and the query
                        // still runs. For example, with ["a","b",{}] the list holds a and b when
                        // the object throws, and those two ids are queried.
                        try {
                            JsonParser parser = new JsonParser();
                            JsonArray list = parser.parse(json).getAsJsonArray();
                            for (JsonElement element : list) {
                                subIds.add(element.getAsString());
                                PLog.logInfo(TAG,"sendBill: " + element.getAsString());
                            }
                        } catch (Exception e) {
                            GeneralUtils.logException(e, TextBuildUtils.printStackAndNewBuilder(e, "error when sendBill:"), TAG);
                        }
                        // The cast holds because subIds was created as an ArrayList. The last
                        // listener argument differs from the one getSubs passes, 1 here against 0
                        // there.
                        billingManager.queryProductDetails("inapp", subIds, new SubsSkuDetailsListener(ServerNotifyWebViewActivity.this, (ArrayList<String>) subIds, 1));
                    }
                }

                // Same parsing as getPros but with no channel branch, and the details are queried
                // as "subs".
                @JavascriptInterface
                public void getSubs(String json) {
                    CommonHelper.logInfoConcatenated("getSubs: ", json, TAG);
                    List<String> subIds = new ArrayList<>();
                    try {
                        JsonParser parser = new JsonParser();
                        JsonArray list = parser.parse(json).getAsJsonArray();
                        for (JsonElement element : list) {
                            subIds.add(element.getAsString());
                            PLog.logInfo(TAG,"sendSubBill: " + element.getAsString());
                        }
                    } catch (Exception e) {
                        GeneralUtils.logException(e, TextBuildUtils.printStackAndNewBuilder(e, "error when sendSubBill:"), TAG);
                    }
                    billingManager.queryProductDetails("subs", subIds, new SubsSkuDetailsListener(ServerNotifyWebViewActivity.this, (ArrayList<String>) subIds, 0));
                }

            }, "WereWolf");

            // Stays empty when no header decorator is set, so the page then loads with no extra
            // headers.
            HashMap<String, String> additionalHttpHeaders = new HashMap<>();
            if (GlobalDecorateManager.INSTANCE.getHeaderDecorate() != null) {
                GlobalDecorateManager.INSTANCE.getHeaderDecorate().decorateHeaders(additionalHttpHeaders);
            }

            // With a decorator, the address is passed through its decorateUrl before loading;
            // otherwise the raw intent value is used.
            if (GlobalDecorateManager.INSTANCE.getHeaderDecorate() != null) {
                String mLoadUrl = GlobalDecorateManager.INSTANCE.getHeaderDecorate().decorateUrl(loadUrl);

                // The room id is appended with "&" as one more query parameter, e.g. a page
                // address ending ?a=1 with room 42 becomes ?a=1&room_id=42; it is skipped when no
                // room id is set.
                if (!TextUtils.isEmpty(GlobalUserState.getGlobalState().getCurRoomId())) {
                    mLoadUrl += "&room_id=" + GlobalUserState.getGlobalState().getCurRoomId();
                }
                if (null != webView) {
                    webView.loadUrl(mLoadUrl, additionalHttpHeaders);
                }
                
            } else {
                String mLoadUrl = loadUrl;

                if (!TextUtils.isEmpty(GlobalUserState.getGlobalState().getCurRoomId())) {
                    mLoadUrl += "&room_id=" + GlobalUserState.getGlobalState().getCurRoomId();
                }

                if (null != webView) {
                    webView.loadUrl(mLoadUrl, additionalHttpHeaders);
                }
            }

            // Subscriptions are made only after the load has been started, and only if no earlier
            // step threw.
            registerEventListeners();
        } catch (Exception e) {
            finish();
        }
    }

    /**
     * Inner class, so each client belongs to one activity and posts through that activity's
     * runOnUiThreadSafely.
     */
    public class CustomClient extends WebViewClient {
        /** Read by ClientConstantRunnable when the page finishes or fails. */
        public static final int state = 0;

        /** The activity whose page this client serves. */
        public final ServerNotifyWebViewActivity activity = ServerNotifyWebViewActivity.this;
        public static final int defaultState = 0;

        @Override
        public void onPageFinished(WebView view, String url) {
            PLog.logInfo(TAG,"onPageFinished");
            // Posts the same visibility task as onPageStarted, but with mode 0 where onPageStarted
            // passes 1.
            runOnUiThreadSafely(new CustomClientVisibilityRunnable(this, 0));
        }

        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            LogStringUtils.logConcatInt(errorCode, "onReceivedError: ", TAG);
            runOnUiThreadSafely(new ClientConstantRunnable(0));
        }

        @Override
        public void onReceivedHttpError(WebView view, WebResourceRequest request, WebResourceResponse errorResponse) {
            // The platform reports this for any request answered with an error status, not only
            // the main page, so a failing image or script also posts this task.
            PLog.logInfo(TAG,"onReceivedHttpError: " + errorResponse);
            runOnUiThreadSafely(new ClientConstantRunnable(0));
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            CommonHelper.logInfoConcatenated("onPageStarted ", url, TAG);
            runOnUiThreadSafely(new CustomClientVisibilityRunnable(this, 1));
        }
    }

    /**
     * Each subscription is built for this activity and given a ServerNotifyWebViewAction whose
     * mode, 0 to 2, matches the event type it listens to. onDestroy passes the same activity to
     * RxToolKit.removeSticky.
     */
    public void registerEventListeners() {
        RxToolKit.RxBuilder builder = RxToolKit.forObject(WebViewEvent.WebViewPayResultEvent.class, this);
        builder.action = new ServerNotifyWebViewAction(this, 0);
        builder.subscribe2();

        RxToolKit.RxBuilder builder2 = RxToolKit.forObject(UnifiedBridgeJSEvent.class, this);
        builder2.action = new ServerNotifyWebViewAction(this, 1);
        builder2.subscribe2();

        RxToolKit.RxBuilder builder3 = RxToolKit.forObject(UnifiedBridgeJSEvent.SendJsCommend.class, this);
        builder3.action = new ServerNotifyWebViewAction(this, 2);
        builder3.subscribe2();
    }

    /**
     * Also runs after a failed setup, since the catch in onCreate calls finish, so every field
     * read here may still be null.
     */
    @Override
    public void onDestroy() {
        PLog.logInfo(TAG,"onDestroy");
        super.onDestroy();
        if (!TextUtils.isEmpty(callbackUrl)) {
            // A prefix check only, so both http and https addresses are requested; anything else
            // shows a toast with the address instead.
            if (callbackUrl.startsWith("http")) {
                ApiManager.requestCustomUrl(callbackUrl);
            } else {
                ToastToolKit.showSafe("error url: " + callbackUrl);
            }
        }
        if (decorGpuSender != null) { //Gpu处理
            decorGpuSender.reset();
            decorGpuSender = null;
        }

        if (webView != null) {
            // The WebView is removed from its parent first, because destroy is meant to be called
            // only once it is out of the view hierarchy.
            ViewParent parent = webView.getParent();
            if (parent instanceof ViewGroup) {
                ((ViewGroup) parent).removeView(webView);
            }
            webView.stopLoading();
            webView.removeAllViews();
            webView.clearHistory();
            webView.onPause();
            // With false, only the in-memory cache is cleared; cached files on disk are kept.
            webView.clearCache(false);
            webView.destroyDrawingCache();
            webView.destroy();
            // Cleared so that no later code reaches a WebView that has been destroyed.
            webView = null;
        }
        RxToolKit.removeSticky(this);
    }

}
