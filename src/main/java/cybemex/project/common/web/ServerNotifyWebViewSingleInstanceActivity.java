/*
 * Hosts a WebView page opened from an intent that carries a page address and an optional callback
 * address, and connects the page to native code in both directions. The page's script calls
 * methods on an object registered as "WereWolf". Most of those methods post numbered tasks to the
 * UI thread, while the product-list calls run on the calling thread. Native code answers by
 * evaluating sendNativeCommend in the page, driven by EventBus refresh events and three RxToolKit
 * subscriptions. The global user state records this screen's component while it is resumed and
 * clears it on finish, and onDestroy requests the callback address and then tears the WebView
 * down.
 */
package cybemex.project.common.web;

import android.annotation.SuppressLint;
import android.content.ComponentName;
import android.content.Intent;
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
import androidx.annotation.NonNull;

import com.R;
import com.garteria.PLog;
import com.garteria.RxToolKit;
import com.garteria.ToastToolKit;
import com.nornedex.GlobalUserState;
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
import cybemex.project.common.union.RNNativeEvent;
import cybemex.project.common.union.UnifiedBridgeJSEvent;
import cybemex.project.common.utils.ReportEventUtils;
import cybemex.project.common.utils.Utils;
import cybemex.project.common.utils.ViewTools;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import unnamed.CommonHelper;
import unnamed.ContentCaptureHelper;
import unnamed.GeneralUtils;
import unnamed.LogStringUtils;
import unnamed.MessageFormatUtil;
import unnamed.RunnableDispatcher;
import unnamed.SubsSkuDetailsListener2;
import unnamed.TextBuildUtils;
import unnamed.WebViewCallback;

/**
 * Fields are filled in onCreate and released in onDestroy. After onDestroy webView is null, so
 * dispatchNativeCommand does nothing from then on.
 */
public class ServerNotifyWebViewSingleInstanceActivity extends SafeActivity {

    /** The object the page's script calls ("WereWolf"); tasks it posts reach the screen through activity. */
    public static class JsBridge {
        public final ServerNotifyWebViewSingleInstanceActivity activity;

        public JsBridge(ServerNotifyWebViewSingleInstanceActivity activity) {
            this.activity = activity;
        }
    }


    /**
     * Read from the CALLBACK_URL extra. It is requested once in onDestroy if it starts with
     * "http", shown in a toast otherwise, and ignored when null or empty.
     */
    public String callbackUrl;
    /**
     * Read from the LOAD_URL extra. In onCreate it may be decorated and get a room_id suffix
     * before it is loaded into webView.
     */
    public String loadUrl;

    /**
     * Created in onCreate with an observer that only logs. getSubs and getPros use it to query
     * details for product lists sent by the page.
     */
    public BillingManager billingManager;
    /**
     * Assigned outside this file. It is volatile so a write from another thread is seen here, and
     * onDestroy resets it and drops the reference.
     */
    public volatile WebDecorGpuSender gpuSender;

    public WebView webView;
    public TextView loadingView;

    public static final int DEFAULT_VALUE = 0;

    @Override
    public void onActivityWindowInitFinish() {
    }

    /**
     * Passes a command string to the page by calling the page's global sendNativeCommend function
     * with the string as a single-quoted argument.
     */
    public void dispatchNativeCommand(@NonNull String eventString) {
        if (webView != null) {
            LogStringUtils.debugConcat("sendNativeCommend: ", eventString, "ServerNotifyWebViewActivity");
            // keep the text a single JS string literal
            String escaped = eventString.replace("\\", "\\\\").replace("'", "\\'");
            MessageFormatUtil.evaluateScript("javascript:sendNativeCommend('", escaped, "')", webView, null);
        }
    }

    /**
     * Turns page lifecycle callbacks into UI-thread tasks. A page start posts the visibility task
     * with 0 and a finish posts it with 1, while network errors and HTTP errors both post
     * ClientConstantRunnable with 1.
     */
    public class CustomClient extends WebViewClient {
        /** Read by ClientConstantRunnable when the page finishes or fails. */
        public static final int state = 0;

        /** The activity whose page this client serves. */
        public final ServerNotifyWebViewSingleInstanceActivity activity = ServerNotifyWebViewSingleInstanceActivity.this;
        public static final int DEFAULT_STATUS = 0;

        @Override
        public void onPageFinished(WebView view, String url) {
            PLog.logInfo("ServerNotifyWebViewActivity", "onPageFinished");
            runOnUiThreadSafely(new ServerNotifyVisibilityTask(this, 1));
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            TextBuildUtils.infoConcat("onPageStarted ", url, "ServerNotifyWebViewActivity");
            runOnUiThreadSafely(new ServerNotifyVisibilityTask(this, 0));
        }

        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            // Only errorCode is logged; the description and the failing address are not used.
            LogStringUtils.infoWithCode(errorCode, "onReceivedError: ", "ServerNotifyWebViewActivity");
            runOnUiThreadSafely(new ClientConstantRunnable(1));
        }

        @Override
        public void onReceivedHttpError(WebView view, WebResourceRequest request, WebResourceResponse errorResponse) {
            // WebView reports HTTP error statuses for any resource the page loads, not only the
            // main document, so a failed subresource also posts the error task.
            PLog.logInfo("ServerNotifyWebViewActivity", "onReceivedHttpError: " + errorResponse);
            runOnUiThreadSafely(new ClientConstantRunnable(1));
        }
    }

    @SuppressLint("SetJavaScriptEnabled")
    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The back callback only finishes the activity, so the back key never steps back through
        // the page's own history.
        super.onCreate(savedInstanceState);
        //back key event.
        getOnBackPressedDispatcher().addCallback(this, new OnBackPressedCallback(true) {
            @Override
            public void handleOnBackPressed() {
                finish();
            }
        });
        PLog.logInfo("ServerNotifyWebViewActivity", "onCreate");
        // Any exception during setup lands in the catch at the end and closes the screen. This
        // includes a layout missing the views looked up below, or a failure inside the decorator.
        try {
            loadUrl = getIntent().getStringExtra("LOAD_URL");
            callbackUrl = getIntent().getStringExtra("CALLBACK_URL");
            setContentView(R.layout.activity_server_notify_webview);
            //注册事件
            EventBus.getDefault().register(this);
            Utils.setWindowStatusBarColor(this, R.color.color_00000000);
            webView = findViewById(R.id.webview);
            loadingView = findViewById(R.id.loading);
            // Content capture is excluded only above API 29, that is from API 30 onward.
            if (android.os.Build.VERSION.SDK_INT > Build.VERSION_CODES.Q) {
                ContentCaptureHelper.excludeWebViewFromContentCapture(webView);
            }
            webView.setDrawingCacheEnabled(true);
            WebSettings webSettings = webView.getSettings();
            webSettings.setRenderPriority(WebSettings.RenderPriority.HIGH);
            // Pages loaded over https may not pull in http subresources.
            webSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_NEVER_ALLOW);

            webSettings.setJavaScriptEnabled(true);
            webSettings.setPluginState(WebSettings.PluginState.ON);

            webSettings.setUseWideViewPort(true);
            //support Zoom
            webSettings.setSupportZoom(false);
            // Test environments use the normal cache policy; other builds skip the cache and
            // always load from the network.
            boolean isDebug = Constant.isTestEnvironment();
            if (isDebug) {
                webSettings.setCacheMode(WebSettings.LOAD_DEFAULT);
            } else {
                webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
            }

            // DOM storage is turned on so the page's localStorage and sessionStorage work.
            webSettings.setDomStorageEnabled(true);
            webSettings.setAllowFileAccess(true);
            // Keeps page text at 100 percent so the system font-size setting does not rescale it.
            webSettings.setTextZoom(100);
            webView.setWebViewClient(new CustomClient());
            ViewTools.webViewDebug(webView);
            // Color 0 is fully transparent ARGB, and the background drawable's alpha is also set
            // to 0, so only what the page paints is drawn.
            webView.setBackgroundColor(0);
            webView.getBackground().setAlpha(0);
            billingManager = new BillingManager(this, new BillingManager.BillingManagerObserver() {
                @Override
                public void onSetupFinished() {
                    PLog.logWarning("ServerNotifyWebViewActivity", "onSetupFinished: ");
                }

                @Override
                public void onSetupError(int reason) {
                    LogStringUtils.debugWithCode(reason, "onSetupError: ", "ServerNotifyWebViewActivity");
                }

                @Override
                public void onPurchasesQuery(List currentPurchaseList) {
                    PLog.logWarning("ServerNotifyWebViewActivity", "onPurchasesQuery: ");

                }

                @Override
                public void onPurchasesQueryError(int reason) {
                    LogStringUtils.debugWithCode(reason, "onPurchasesQueryError: ", "ServerNotifyWebViewActivity");

                }

                @Override
                public void onPurchasesUpdated(List purchaseList) {
                    PLog.logWarning("ServerNotifyWebViewActivity", "onPurchasesUpdated: " );
                }

                @Override
                public void onPurchasesUpdatedError(int reason) {
                    LogStringUtils.debugWithCode(reason, "onPurchasesUpdatedError: ", "ServerNotifyWebViewActivity");
                }

                @Override
                public void onPurchaseFlowError(int reason) {
                    LogStringUtils.debugWithCode(reason, "onPurchaseFlowError: ", "ServerNotifyWebViewActivity");
                }

                @Override
                public void onConsumeError(int reason) {
                    LogStringUtils.debugWithCode(reason, "onConsumeError: ", "ServerNotifyWebViewActivity");
                }

                @Override
                public void onConsumeSuccess(String token) {
                    PLog.logWarning("ServerNotifyWebViewActivity", "onConsumeSuccess: ");
                }
            });

            //js call java
            webView.addJavascriptInterface(new JsBridge(this) {


                // Bridge methods run on the WebView's background thread, not the main thread.
                // Methods that act on the screen therefore hand their work to runOnUiThreadSafely.
                // enterRoomWithFrom builds the same task as enterRoom but also passes the from
                // string.
                @SuppressWarnings("unused")
                @JavascriptInterface
                public void enterRoom(final String params, final String token, final String avatar) {
                    runOnUiThreadSafely(new EnterRoomRunnable(this, params, token, avatar, 3));
                }

                @SuppressWarnings("unused")
                @JavascriptInterface
                public void enterRoomWithFrom(final String params, final String token, final String avatar, final String from) {
                    runOnUiThreadSafely(new EnterRoomRunnable(this, params, token, avatar, from, 3));
                }

                @SuppressWarnings("unused")
                @JavascriptInterface
                public void reportEvent(final String token) {
                    // Runs directly on the bridge thread with the page's string.
                    ReportEventUtils.reportType(token);
                }

                @SuppressWarnings("unused")
                @JavascriptInterface
                public void setAd(boolean token) {
                }

                @SuppressWarnings("unused")
                @JavascriptInterface
                public void showUserInfo(final String params) {
                    // showUserInfo, appGoto, buy, showSuccessDialog, fortuneResult and
                    // sendJSCommend differ only in the number passed with the page's raw string:
                    // 4, 0, 1, 3, 2 and 5.
                    runOnUiThreadSafely(new ServerNotifyWebViewTask(ServerNotifyWebViewSingleInstanceActivity.this, params, 4));
                }

                @SuppressWarnings("unused")
                @JavascriptInterface
                public void appGoto(final String params) {
                    runOnUiThreadSafely(new ServerNotifyWebViewTask(ServerNotifyWebViewSingleInstanceActivity.this, params, 0));
                }

                @SuppressWarnings("unused")
                @JavascriptInterface
                public void buy(final String params) {
                    runOnUiThreadSafely(new ServerNotifyWebViewTask(ServerNotifyWebViewSingleInstanceActivity.this, params, 1));
                }

                @SuppressWarnings("unused")
                @JavascriptInterface
                public void purchase(final String productMessageHash, final String quality) {
                    // Passes both strings to PurchaseTask unchanged.
                    runOnUiThreadSafely(new PurchaseTask(3, this, productMessageHash, quality));
                }

                @SuppressWarnings("unused")
                @JavascriptInterface
                public void showSuccessDialog(final String params) {
                    runOnUiThreadSafely(new ServerNotifyWebViewTask(ServerNotifyWebViewSingleInstanceActivity.this, params, 3));
                }

                @SuppressWarnings("unused")
                @JavascriptInterface
                public void getSubs(final String params) {
                    // Expects a JSON array of strings, so ["a","b"] queries a and b. If parsing
                    // fails, the error is logged and the query still runs with the ids collected
                    // so far, which is an empty list if the text was not an array. This method
                    // runs on the bridge thread.
                    TextBuildUtils.infoConcat("getSubs: ", params, "ServerNotifyWebViewActivity");
                    ArrayList<String> skuList = new ArrayList<>();
                    try {
                        for (JsonElement element : new JsonParser().parse(params).getAsJsonArray()) {
                            skuList.add(element.getAsString());
                            PLog.logInfo("ServerNotifyWebViewActivity", "sendSubBill: " + element.getAsString());
                        }
                    } catch (Exception e) {
                        CommonHelper.logException(e, GeneralUtils.describeError(e, "error when sendSubBill:"), "ServerNotifyWebViewActivity");
                    }
                    // Subscription ids are queried as "subs" with listener number 0; getPros uses
                    // "inapp" with 1.
                    billingManager.queryProductDetails("subs", skuList, new SubsSkuDetailsListener2(ServerNotifyWebViewSingleInstanceActivity.this, skuList, 0));

                }

                @SuppressWarnings("unused")
                @JavascriptInterface
                public void getPros(final String params) {
                    LogStringUtils.debugConcat("getPros: ", params, "ServerNotifyWebViewActivity");
                    //huawei payment
                    if (TextUtils.equals(ProjectConfig.CHANNEL, "huawei")) {
                        Utils.getHuaWeiCommodityPriceList(params, ServerNotifyWebViewSingleInstanceActivity.this, new WebViewCallback(ServerNotifyWebViewSingleInstanceActivity.this, 0));
                        return;
                    }

                    ArrayList<String> skuList = new ArrayList<>();
                    try {
                        for (JsonElement element : new JsonParser().parse(params).getAsJsonArray()) {
                            skuList.add(element.getAsString());
                            PLog.logInfo("ServerNotifyWebViewActivity", "sendBill: " + element.getAsString());
                        }
                    } catch (Exception e) {
                        CommonHelper.logException(e, GeneralUtils.describeError(e, "error when sendBill:"), "ServerNotifyWebViewActivity");
                    }
                    billingManager.queryProductDetails("inapp", skuList, new SubsSkuDetailsListener2(ServerNotifyWebViewSingleInstanceActivity.this, skuList, 1));
                }

                @SuppressWarnings("unused")
                @JavascriptInterface
                public void fortuneResult(final String params) {
                    runOnUiThreadSafely(new ServerNotifyWebViewTask(ServerNotifyWebViewSingleInstanceActivity.this, params, 2));
                }

                @SuppressWarnings("unused")
                @JavascriptInterface
                public void sendJSCommend(final String params) {
                    runOnUiThreadSafely(new ServerNotifyWebViewTask(ServerNotifyWebViewSingleInstanceActivity.this, params, 5));
                }

                @SuppressWarnings("unused")
                @JavascriptInterface
                public void sendJSCommendToRN(final String params) {
                    // Goes to RunnableDispatcher with 25 instead of to a task built around this
                    // activity.
                    runOnUiThreadSafely(new RunnableDispatcher(params, 25));
                }
            }, "WereWolf");
            // Headers start empty and are filled only by a registered header decorator; without
            // one, the page loads with an empty header map.
            HashMap<String, String> extraHeaders = new HashMap<>();
            if (GlobalDecorateManager.INSTANCE.getHeaderDecorate() != null) {
                GlobalDecorateManager.INSTANCE.getHeaderDecorate().decorateHeaders(extraHeaders);
            }
            // Both branches append the current room id when one is set, and only the decorated
            // branch first rewrites the address. For example, page?a=1 with room 42 loads as
            // page?a=1&room_id=42.
            String urlWithRoomId = loadUrl;
            if (GlobalDecorateManager.INSTANCE.getHeaderDecorate() != null) {
                urlWithRoomId = GlobalDecorateManager.INSTANCE.getHeaderDecorate().decorateUrl(loadUrl);
                if (!TextUtils.isEmpty(GlobalUserState.getGlobalState().getCurRoomId())) {
                    urlWithRoomId += "&room_id=" + GlobalUserState.getGlobalState().getCurRoomId();
                }
                if (webView != null) {
                    webView.loadUrl(urlWithRoomId, extraHeaders);
                }
            } else {
                urlWithRoomId = loadUrl;
                if (!TextUtils.isEmpty(GlobalUserState.getGlobalState().getCurRoomId())) {
                    urlWithRoomId += "&room_id=" + GlobalUserState.getGlobalState().getCurRoomId();
                }
                if (webView != null) {
                    webView.loadUrl(urlWithRoomId, extraHeaders);
                }
            }
            // Rx subscriptions start only after the load has been issued, and the open-page event
            // with false is posted last.
            registerRxEvents();
            EventBus.getDefault().post(new RNNativeEvent.RNOpenPageEvent(false));
        } catch (Exception e) {
            finish();
        }
    }

    @Override
    public void finish() {
        // Every finish, including those from the back key and from a failed setup, clears the
        // component name recorded in onResume and posts the open-page event with false.
        super.finish();
        GlobalUserState.getGlobalState().setRnWebComponentName(null);
        EventBus.getDefault().post(new RNNativeEvent.RNOpenPageEvent(false));
    }

    @Override
    public void onDestroy() {
        PLog.logInfo("ServerNotifyWebViewActivity", "onDestroy");
        super.onDestroy();
        //清除EventBus
        EventBus.getDefault().unregister(this);
        if (TextUtils.isEmpty(callbackUrl) == false) {
            // The prefix check accepts both http and https addresses; any other value is shown in
            // a toast instead of being requested.
            if (callbackUrl.startsWith("http")) {
                ApiManager.requestCustomUrl(callbackUrl);
            } else {
                ToastToolKit.showSafe("error url: " + callbackUrl);
            }
        }
        if (gpuSender != null) {
            gpuSender.reset();
            gpuSender = null;
        }
        // The WebView is removed from its parent before destroy(), because WebView expects destroy
        // to run on a view no longer in the hierarchy. clearCache(false) drops only the in-memory
        // cache and keeps disk files.
        if (this.webView != null) {
            ViewParent viewParent = this.webView.getParent();
            if (viewParent instanceof ViewGroup) {
                ((ViewGroup) viewParent).removeView(this.webView);
            }
            this.webView.stopLoading();
            this.webView.removeAllViews();
            this.webView.clearHistory();
            this.webView.onPause();
            this.webView.clearCache(false);
            this.webView.destroyDrawingCache();
            this.webView.destroy();
            this.webView = null;
        }
        // Removes the sticky RxToolKit entries held for this activity.
        RxToolKit.removeSticky(this);
    }

    /**
     * Three subscriptions, each with this activity as owner, send pay results, bridge events and
     * JS command events to WebViewCallback with numbers 1, 2 and 3. Number 0 is the price-list
     * callback used in getPros.
     */
    public void registerRxEvents() {
        RxToolKit.RxBuilder payResultBuilder = RxToolKit.forObject(WebViewEvent.WebViewPayResultEvent.class, this);
        payResultBuilder.action = new WebViewCallback(this, 1);
        payResultBuilder.subscribe();

        RxToolKit.RxBuilder bridgeBuilder = RxToolKit.forObject(UnifiedBridgeJSEvent.class, this);
        bridgeBuilder.action = new WebViewCallback(this, 2);
        bridgeBuilder.subscribe();

        RxToolKit.RxBuilder commandBuilder = RxToolKit.forObject(UnifiedBridgeJSEvent.SendJsCommend.class, this);
        commandBuilder.action = new WebViewCallback(this, 3);
        commandBuilder.subscribe();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Recorded in the global user state while this screen is in front; finish sets it back to
        // null.
        GlobalUserState.getGlobalState().setRnWebComponentName(this.getComponentName());
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(RNNativeEvent.RNShowWebEvent event) {
        // On each show-web event, starts the main activity (this package plus a fixed class name)
        // on the main thread with the brought-to-front flag. This page is not finished.
        ComponentName currentComponentName = new ComponentName(this.getPackageName(), "com.quavonor" + ".MainActivity");
        Intent intent = new Intent().setComponent(currentComponentName);
        intent.setFlags(Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT);
        this.startActivity(intent);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(RNNativeEvent.RNWebRefreshEvent event) {
        // Events without a payload are ignored; otherwise the payload's toString text goes to the
        // page through dispatchNativeCommand, which escapes it.
        if (event.event != null) {
            dispatchNativeCommand(event.event.toString());
        }
    }
}
