/*
 * Shows a full-screen dialog that hosts a WebView page and bridges it to native code. The page is
 * loaded with headers and URL changes from the global header decorator when one is set, plus the
 * current room id. The page calls native methods on the object it sees as "WereWolf". Most of
 * these post a task through mSafeHandler, while the price queries go straight to Google Play
 * Billing or to the Huawei price lookup. Results and events from RxToolKit subscriptions come back
 * to the page as javascript calls on mWebView. dismiss may request a callback URL, and release
 * tears down the WebView and the sticky subscriptions.
 */
package cybemex.project.common.web;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Build;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.WindowManager;
import android.webkit.JavascriptInterface;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.StyleRes;

import com.R;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.ProductDetails;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.QueryProductDetailsResult;
import com.garteria.PLog;
import com.garteria.RxToolKit;
import com.garteria.ToastToolKit;
import com.nornedex.GlobalUserState;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.norvenex.transport.Constant;
import com.norvenex.transport.GlobalDecorateManager;

import org.jetbrains.annotations.NotNull;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import cybemex.project.ProjectConfig;
import cybemex.project.common.dialog.SafeDialog;
import cybemex.project.common.event.WebViewEvent;
import cybemex.project.common.manager.ApiManager;
import cybemex.project.common.pay.google.v2.BillingManager;
import cybemex.project.common.tool.GsonParser;
import cybemex.project.common.union.UnifiedBridgeJSEvent;
import cybemex.project.common.union.UnifiedBridgeModel;
import cybemex.project.common.utils.KtUtils;
import cybemex.project.common.utils.ReportEventUtils;
import cybemex.project.common.utils.SafeHandler;
import cybemex.project.common.utils.Utils;
import cybemex.project.common.utils.ViewTools;

import unnamed.ArgDispatchRunnable;
import unnamed.BillingPurchaseTask;
import unnamed.CommonHelper;
import unnamed.ContentCaptureHelper;
import unnamed.DialogKeyListener;
import unnamed.EventDispatchTask;
import unnamed.GeneralUtils;
import unnamed.LogStringUtils;
import unnamed.MessageFormatUtil;
import unnamed.ProductDetailsListener2;
import unnamed.ShowWebViewActionHandler;
import unnamed.WebBridgeAction;

/**
 * Every method that touches mWebView checks it for null first, so after release has nulled it
 * those calls do nothing instead of throwing.
 */
public class ShowWebViewDialog extends SafeDialog {

    /** Log tag of dialog, for the tasks its page's script posts. */
    public static String logTagOf(ShowWebViewDialog dialog) {
        return dialog.TAG;
    }

    /** The context dialog was opened in, for the screens its page's script opens. */
    public static Context contextOf(ShowWebViewDialog dialog) {
        return dialog.mContext;
    }

    /** The object the page's script calls ("WereWolf"); tasks it posts reach the screen through dialog. */
    public static class JsBridge {
        public final ShowWebViewDialog dialog;

        public JsBridge(ShowWebViewDialog dialog) {
            this.dialog = dialog;
        }
    }

    Activity mActivity;
    Context mContext;
    WebView mWebView;
    /**
     * Created in initView and used by sendBill and sendSubBill. If initView failed before reaching
     * it, it stays null.
     */
    private BillingManager mBillManager;
    String TAG = "ShowWebViewDialog";
    private String mUrl;
    /**
     * Only the five-argument constructor sets this. Otherwise it stays null and dismiss requests
     * nothing.
     */
    private String mCallbackUrl;
    private TextView mLoading;
    private FrameLayout mFlRoot;
    /**
     * Created first in init, before the activity check, because the bridge methods and the post*
     * methods all post through it.
     */
    private SafeHandler mSafeHandler = null;

    /**
     * Opens the page with no callback URL.
     */
    public ShowWebViewDialog(@NonNull Context context, @StyleRes int theme, Activity activity, String url) {
        super(context, theme);
        mContext = context;
        mActivity = activity;
        mUrl = url;
        init(activity);
    }

    /**
     * Builds the view, then sizes the window, then subscribes to events. The window step needs
     * setContentView from initView to have run first.
     */
    private void init(Activity activity) {
        mSafeHandler = new SafeHandler();
        // A finishing or destroyed activity cannot show a dialog, so the dialog is dismissed at
        // once. With the five-argument constructor, mCallbackUrl is already set here, so that
        // dismiss still requests the callback URL.
        if (activity.isFinishing() || activity.isDestroyed()) {
            dismiss();
            return;
        }
        initView();
        initWindow();
        initListener();
    }

    /**
     * Same as the other constructor, but mCallbackUrl is stored before init so that any later
     * dismiss can request it.
     */
    public ShowWebViewDialog(@NonNull Context context, @StyleRes int theme, Activity activity, String url, String callback) {
        super(context, theme);
        mContext = context;
        mActivity = activity;
        mUrl = url;
        mCallbackUrl = callback;
        init(activity);
    }

    /**
     * Subscribes this dialog to three event types through RxToolKit, each with its own
     * ShowWebViewActionHandler mode (0, 1 and 2). release removes the sticky subscriptions keyed
     * on this dialog.
     */
    private void initListener() {
        RxToolKit.RxBuilder builder1 = RxToolKit.forObject(WebViewEvent.WebViewPayResultEvent.class, this);
        builder1.action = new ShowWebViewActionHandler(this,0);
        builder1.subscribe2();

        RxToolKit.RxBuilder builder2 = RxToolKit.forObject(UnifiedBridgeJSEvent.class, this);
        builder2.action = new ShowWebViewActionHandler(this,1);
        builder2.subscribe2();

        RxToolKit.RxBuilder builder3 = RxToolKit.forObject(UnifiedBridgeJSEvent.SendJsCommend.class, this);
        builder3.action = new ShowWebViewActionHandler(this,2);
        builder3.subscribe2();
    }


    /**
     * Only logs page events. No URL is intercepted, so every navigation stays inside the WebView.
     */
    public class CustomClient extends WebViewClient {
        @Override
        public void onReceivedHttpError(WebView view, WebResourceRequest request, WebResourceResponse response) {
            PLog.logInfo(TAG, "onReceivedHttpError: " + response);
        }

        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            LogStringUtils.logConcatInt(errorCode, "onReceivedError: ", TAG);
            if (PLog.enabled) {
                ToastToolKit.showNow("打开失败 --->" + errorCode);
            }
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            CommonHelper.logInfoConcatenated("onPageStarted ", url, TAG);
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            PLog.logInfo(TAG, "onPageFinished");
        }
    }

    @SuppressLint("JavascriptInterface")
    private void initView() {
        try {
            View view = LayoutInflater.from(mContext).inflate(R.layout.activity_server_notify_webview, null);
            view.setFocusable(true);
            view.setFocusableInTouchMode(true);
            // The root view must be focusable in touch mode to get key events such as Back.
            view.setOnKeyListener(new DialogKeyListener(this, 19));

            setContentView(view);
            mWebView = (WebView) findViewById(R.id.webview);
            mLoading = (TextView) findViewById(R.id.loading);
            mFlRoot = (FrameLayout) findViewById(R.id.fl_root);

            mLoading.setVisibility(View.GONE);
            // Runs only on API levels above Q (29), so 30 and up.
            if (Build.VERSION.SDK_INT > Build.VERSION_CODES.Q) {
                ContentCaptureHelper.excludeWebViewFromContentCapture(mWebView);
            }
            mWebView.setDrawingCacheEnabled(true);
            WebSettings webSettings = mWebView.getSettings();
            webSettings.setRenderPriority(WebSettings.RenderPriority.HIGH);
            // The page must not load http sub-resources into an https page.
            webSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_NEVER_ALLOW);
            webSettings.setJavaScriptEnabled(true);// 支持js
            webSettings.setPluginState(WebSettings.PluginState.ON);// 支持插件
            webSettings.setUseWideViewPort(true);
            webSettings.setSupportZoom(false);

            // Test environments use the normal cache. Other builds bypass it, so each open fetches
            // fresh content.
            if (Constant.isTestEnvironment()) {
                webSettings.setCacheMode(WebSettings.LOAD_DEFAULT);
            } else {
                webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);// 不加载缓存内容
            }
            webSettings.setDomStorageEnabled(true);
            webSettings.setAllowFileAccess(true);
            // Fixes text at 100 percent, so the system font-size setting does not rescale the
            // page.
            webSettings.setTextZoom(100);
            mWebView.setWebViewClient(new CustomClient());
            ViewTools.webViewDebug(mWebView);

            // Makes both the WebView's color and its background drawable transparent, so the
            // dialog's theme shows through.
            mWebView.setBackgroundColor(0);
            mWebView.getBackground().setAlpha(0);
            // The observer only logs. Product prices reach the page through the
            // ProductDetailsListener2 passed to each query, not through these callbacks.
            mBillManager = new BillingManager(mActivity, new BillingManager.BillingManagerObserver() {
                @Override
                public void onPurchasesUpdated(@NotNull List<Purchase> purchases) {
                    PLog.debug(TAG, "onPurchasesUpdated: ");
                }

                @Override
                public void onPurchasesQuery(@NotNull List<Purchase> purchases) {
                    PLog.debug(TAG, "onPurchasesQuery: ");
                }

                @Override
                public void onConsumeSuccess(@NotNull String purchaseToken) {
                    PLog.debug(TAG, "onConsumeSuccess: ");
                }

                @Override
                public void onSetupFinished() {
                    PLog.debug(TAG, "onSetupFinished: ");
                }

                @Override
                public void onSetupError(int responseCode) {
                    LogStringUtils.debugLogWithInt(responseCode,"onSetupError: ",TAG);
                }

                @Override
                public void onConsumeError(int responseCode) {
                    LogStringUtils.debugLogWithInt(responseCode,"onConsumeError: ",TAG);
                }

                @Override
                public void onPurchaseFlowError(int responseCode) {
                    LogStringUtils.debugLogWithInt(responseCode,"onPurchaseFlowError: ",TAG);
                }

                @Override
                public void onPurchasesQueryError(int responseCode) {
                    LogStringUtils.debugLogWithInt(responseCode,"onPurchasesQueryError: ",TAG);
                }

                @Override
                public void onPurchasesUpdatedError(int responseCode) {
                    LogStringUtils.debugLogWithInt(responseCode,"onPurchasesUpdatedError: ",TAG);
                }
            });
            // Methods marked @JavascriptInterface run on a thread owned by the WebView, not the UI
            // thread. So the ones that drive screens post their work through mSafeHandler.
            mWebView.addJavascriptInterface(new JsBridge(this) {
                @JavascriptInterface
                public void getPros(String json) {
                    CommonHelper.logInfoConcatenated("getPros: ", json, TAG);
                    // The "huawei" channel prices goods through the Huawei lookup. Every other
                    // channel queries Play Billing for in-app products.
                    if (TextUtils.equals(ProjectConfig.CHANNEL, "huawei")) {
                        sendHuaweiBill(json);

                    } else {
                        sendBill(json);
                    }
                }

                @JavascriptInterface
                public void getSubs(String json) {
                    CommonHelper.logInfoConcatenated("getSubs: ", json, TAG);
                    sendSubBill(json);
                }

                @JavascriptInterface
                public void buy(String url) {
                    // Each ShowWebViewDialogTask gets the page's string and a mode number. buy
                    // uses 0, fortuneResult 1, sendJSCommend 2, sendJSCommendToRN 3, showUserInfo
                    // 4, showSuccessDialog 5 and appGoto 6.
                    mSafeHandler.post(new ShowWebViewDialogTask(ShowWebViewDialog.this,url,0));
                }

                @JavascriptInterface
                public void showSuccessDialog(String url) {
                    mSafeHandler.post(new ShowWebViewDialogTask(ShowWebViewDialog.this,url,5));
                }

                @JavascriptInterface
                public void fortuneResult(String url) {
                    mSafeHandler.post(new ShowWebViewDialogTask(ShowWebViewDialog.this,url,1));
                }

                @JavascriptInterface
                public void sendJSCommend(String json) {
                    mSafeHandler.post(new ShowWebViewDialogTask(ShowWebViewDialog.this,json,2));
                }

                @JavascriptInterface
                public void sendJSCommendToRN(String json) {
                    mSafeHandler.post(new ShowWebViewDialogTask(ShowWebViewDialog.this,json,3));
                }

                @JavascriptInterface
                public void showUserInfo(String json) {
                    mSafeHandler.post(new ShowWebViewDialogTask(ShowWebViewDialog.this,json,4));
                }

                @JavascriptInterface
                public void reportEvent(String json) {
                    // Runs on the bridge thread without posting.
                    ReportEventUtils.reportType(json);
                }

                @JavascriptInterface
                public void enterRoom(String roomId, String psd, String type) {
                    // Passes the bridge, not the dialog. The task reaches the dialog through
                    // JsBridge.dialog.
                    mSafeHandler.post(new EnterRoomRunnable(this,roomId,psd,type,5));
                }

                @JavascriptInterface
                public void enterRoomWithFrom(String roomId, String psd, String type, String from) {
                    mSafeHandler.post(new EnterRoomRunnable(this,roomId,psd,type,from,5));
                }

                @JavascriptInterface
                public void purchase(String good_id, String good_type) {
                    mSafeHandler.post(new PurchaseTask(5,this,good_id,good_type));
                }

                @JavascriptInterface
                public void appGoto(String url) {
                    mSafeHandler.post(new ShowWebViewDialogTask(ShowWebViewDialog.this,url,6));
                }

                @JavascriptInterface
                public void setAd(boolean show_ad) {
                    // 此协议是控制网页是否显示广告位的，目前不显示，此方法留空吧。
                }

            }, "WereWolf");
            // The headers stay empty when no header decorator is set.
            HashMap<String, String> extraHeaders = new HashMap<>();
            if(GlobalDecorateManager.INSTANCE.getHeaderDecorate() != null)
              GlobalDecorateManager.INSTANCE.getHeaderDecorate().decorateParams(extraHeaders);

            String url = mUrl;
            if (GlobalDecorateManager.INSTANCE.getHeaderDecorate() != null) {
                url = GlobalDecorateManager.INSTANCE.getHeaderDecorate().decorateUrl(url);
                // Both branches add the same room parameter; only the decorator branch rewrites
                // the URL first. For example, with room id "42", "…?a=1" becomes
                // "…?a=1&room_id=42".
                if (!TextUtils.isEmpty(GlobalUserState.getGlobalState().getCurRoomId())) {
                    url += "&room_id=" + GlobalUserState.getGlobalState().getCurRoomId();
                }
                if (mWebView != null) {
                    mWebView.loadUrl(url, extraHeaders);
                }
            } else {
                if (!TextUtils.isEmpty(GlobalUserState.getGlobalState().getCurRoomId())) {
                    url += "&room_id=" + GlobalUserState.getGlobalState().getCurRoomId();
                }
                if (mWebView != null) {
                    mWebView.loadUrl(url, extraHeaders);
                }
            }

            initListener();
        } catch (Exception e) {
            dismiss();  //初始化失败时关闭这个对话框
        }
    }

    /**
     * Must run after setContentView, so that the dialog fills the screen in both directions.
     */
    private void initWindow() {
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.MATCH_PARENT;
        getWindow().setAttributes(lp);
    }

    /**
     * Sends the pay result to the page right away, on the calling thread.
     */
    public void onPayResult(WebViewEvent.WebViewPayResultEvent event) {
        loadPayResult(event.getCode(), event.getMessage());
    }

    /**
     * Posts the same work through mSafeHandler with an EventDispatchTask of mode 29, instead of
     * running it inline.
     */
    public void postPayResult(WebViewEvent.WebViewPayResultEvent e){
        mSafeHandler.post(new EventDispatchTask(29,this,e));
    }

    /**
     * Passes the event's command string straight to the page.
     */
    public void forwardNativeCommend(UnifiedBridgeJSEvent event){
        sendNativeCommend(event.getCommend());
    }

    /**
     * The posted form of forwardNativeCommend, through ArgDispatchRunnable mode 1.
     */
    public void postUnifiedEvent(UnifiedBridgeJSEvent event){
        mSafeHandler.post(new ArgDispatchRunnable(1,this,event));
    }

    /**
     * Passes the command's json to the page's sendJSCommend.
     */
    public void forwardJsCommend(UnifiedBridgeJSEvent.SendJsCommend commend){
        sendJsCommend(commend.json);
    }

    /**
     * The posted form of forwardJsCommend, through ArgDispatchRunnable mode 0.
     */
    public void postJsCommend(UnifiedBridgeJSEvent.SendJsCommend commend){
        mSafeHandler.post(new ArgDispatchRunnable(0,this,commend));
    }

    /**
     * Back dismisses the dialog and returns true, so the key is consumed. Any other key returns
     * false and is left to other handlers.
     */
    public boolean onKeyPressed(View v, int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            dismiss();
            return true;
        }
        return false;
    }

    /**
     * Handles the in-app price query. Code 0 is the Play Billing OK response; any other code sends
     * nothing to the page. The details are also stored in KtUtils for later purchases.
     */
    public void onBillDetails(BillingResult result, QueryProductDetailsResult result1, List goodsList) {
        int responseCode = result.getResponseCode();
        if (responseCode == 0) {
            List<ProductDetails> skuDetailsList
                    = result1.getProductDetailsList();
            KtUtils.INSTANCE.setSkuDetails(skuDetailsList);
            List<UnifiedBridgeModel.JSBillData> jsBillDataList = new ArrayList<>();
            // An empty or null product list sends nothing, so the page's getProsCallBack is never
            // called in that case.
            if (skuDetailsList != null && !skuDetailsList.isEmpty()) {
                for (ProductDetails skuDetails : skuDetailsList) {
                    PLog.logInfo(TAG, "onSkuDetailsResponse: " + skuDetails);
                    UnifiedBridgeModel.JSBillData jsBillData = new UnifiedBridgeModel.JSBillData();
                    jsBillData.id = skuDetails.getProductId();
                    // Commas are stripped from the formatted price, so "1,299.00" becomes
                    // "1299.00".
                    jsBillData.price = KtUtils.INSTANCE.getPrice(skuDetails).replace(",", "");
                    jsBillDataList.add(jsBillData);
                }
                // Keeps the page's order and drops ids that Play did not return. For example, if
                // goodsList is [a, b, c] and details came back for c and a, the page gets [a, c].
                // An id listed twice appears twice.
                List<UnifiedBridgeModel.JSBillData> tempList = new ArrayList<>();
                for (Object item : goodsList) {
                    String goodId = (String) item;
                    for (UnifiedBridgeModel.JSBillData jsBillData : jsBillDataList) {
                        if (TextUtils.equals(goodId, jsBillData.id)) {
                            tempList.add(jsBillData);
                            break;
                        }
                    }
                }
                // The JSON array is passed to the page's getProsCallBack, with 'android' as the
                // second argument.
                String result2 = GsonParser.toJsonOrEmpty(tempList);
                CommonHelper.logInfoConcatenated("getProsCallBack: ", result2, TAG);
                if (mWebView != null) {
                    MessageFormatUtil.evaluateScript("javascript:getProsCallBack('", result2, "','android')", mWebView, null);
                }
            }
        }
    }

    /** ProductDetailsListener2 mode 0 (sendSubBill's query): the subscription details reach the page. */
    public static void onProductDetailsLoaded(ShowWebViewDialog dialog, List goodsList, BillingResult result, QueryProductDetailsResult result1) {
        dialog.onSubBillResult(goodsList, result, result1);
    }

    /** ProductDetailsListener2's other mode (sendBill's query): the product details reach the page. */
    public static void onProductDetailsResult(ShowWebViewDialog dialog, List goodsList, BillingResult result, QueryProductDetailsResult result1) {
        dialog.onBillResult(goodsList, result, result1);
    }

    /**
     * Hands the in-app results to a BillingPurchaseTask with mode 0, run through runSafely.
     */
    private void onBillResult(List goodsList, BillingResult result, QueryProductDetailsResult result1) {
        runSafely(new BillingPurchaseTask(this, result, result1, goodsList, 0));
    }

    /** ShowWebViewActionHandler mode 3: the Huawei price list reaches the page as getProsCallBack. */
    public static void jsCall(ShowWebViewDialog dialog, String result) {
        dialog.onHuaweiBillCallback(result);
    }

    /**
     * The Huawei result is escaped with WebBridgeAction.escapeScriptString before it is placed
     * inside the single-quoted script argument.
     */
    private void onHuaweiBillCallback(String result) {
        if (mWebView != null) {
            MessageFormatUtil.evaluateScript("javascript:getProsCallBack('", WebBridgeAction.escapeScriptString(result), "','android')", mWebView, null);
        }
    }

    /**
     * Hands the subscription results to a BillingPurchaseTask with mode 1.
     */
    private void onSubBillResult(List goodsList, BillingResult result, QueryProductDetailsResult result1) {
        runSafely(new BillingPurchaseTask(this, result, result1, goodsList, 1));
    }

    /**
     * Same steps as onBillDetails, but for subscriptions. The details are stored as subscription
     * SKUs, and the page gets getSubsCallBack.
     */
    public void onSubBillDetails(BillingResult result, QueryProductDetailsResult result1, List goodsList) {
        int responseCode = result.getResponseCode();
        if (responseCode == 0) {
            List<ProductDetails> skuDetailsList
                    = result1.getProductDetailsList();
            KtUtils.INSTANCE.setSubSkuDetails(skuDetailsList);
            List<UnifiedBridgeModel.JSBillData> jsBillDataList = new ArrayList<>();
            if (skuDetailsList != null && !skuDetailsList.isEmpty()) {
                for (ProductDetails skuDetails : skuDetailsList) {
                    PLog.logInfo(TAG, "onSkuDetailsResponse: " + skuDetails);
                    UnifiedBridgeModel.JSBillData jsBillData = new UnifiedBridgeModel.JSBillData();
                    jsBillData.id = skuDetails.getProductId();
                    jsBillData.price = KtUtils.INSTANCE.getPrice(skuDetails).replace(",", "");
                    jsBillDataList.add(jsBillData);
                }
                List<UnifiedBridgeModel.JSBillData> tempList = new ArrayList<>();
                for (Object item : goodsList) {
                    String goodId = (String) item;
                    for (UnifiedBridgeModel.JSBillData jsBillData : jsBillDataList) {
                        if (TextUtils.equals(goodId, jsBillData.id)) {
                            tempList.add(jsBillData);
                            break;
                        }
                    }
                }
                String result2 = GsonParser.toJsonOrEmpty(tempList);
                CommonHelper.logInfoConcatenated("getSubsCallBack: ", result2, TAG);
                if (mWebView != null) {
                    MessageFormatUtil.evaluateScript("javascript:getSubsCallBack('", result2, "','android')", mWebView, null);
                }
            }
        }
    }

    /**
     * The dialog is closed first, then the callback is handled. Exceptions from the callback step
     * are swallowed, so dismiss never throws from it.
     */
    @Override
    public void dismiss() {
        super.dismiss();
        try {
            if (!TextUtils.isEmpty(mCallbackUrl)) {
                // Only values starting with "http" are requested. Anything else non-empty shows an
                // "error url" toast instead.
                if (mCallbackUrl.startsWith("http")) {
                    ApiManager.requestCustomUrl(mCallbackUrl);
                } else {
                    ToastToolKit.showSafe("error url: " + mCallbackUrl);
                }

            }
        } catch (Exception e) {

        }
    }

    /**
     * Tears down the WebView and drops the RxToolKit stickies keyed on this dialog.
     */
    @Override
    public void release() {
        if (mWebView != null) {
            ViewParent viewParent = mWebView.getParent();
            // The WebView is detached from its parent before destroy.
            if (viewParent instanceof ViewGroup) {
                ViewGroup parent = (ViewGroup) viewParent;
                parent.removeView(mWebView);
            }
            mWebView.stopLoading();
            mWebView.removeAllViews();
            mWebView.clearHistory();

            mWebView.onPause();
            mWebView.clearCache(false);
            mWebView.destroyDrawingCache();
            mWebView.destroy();
            // Nulling the field turns every later null-checked call into a no-op.
            mWebView = null;
        }
        RxToolKit.removeSticky(this);

    }

    /**
     * Turns a JSON array of product ids into a list and queries in-app details. For example,
     * ["a","b"] gives [a, b].
     */
    private void sendBill(String json) {
        List<String> goodsList = new ArrayList<>();
        try {
            JsonArray result = new JsonParser().parse(json).getAsJsonArray();
            for (JsonElement jsonElement : result) {
                goodsList.add(jsonElement.getAsString());
                PLog.logInfo(TAG, "sendBill: " + jsonElement.getAsString());
            }
        } catch (Exception e) {
            e.printStackTrace();
            GeneralUtils.logException(e, new StringBuilder("error when sendBill:"), TAG);
        }
        // The cast holds because goodsList was created as an ArrayList. ProductDetailsListener2
        // mode 1 leads to onProductDetailsResult.
        mBillManager.queryProductDetails("inapp", goodsList, new ProductDetailsListener2(this,(ArrayList<String>) goodsList,1));
    }

    /**
     * Same parsing as sendBill, for subscription ids.
     */
    private void sendSubBill(String json) {
        List<String> goodsList = new ArrayList<>();
        try {
            JsonArray result = new JsonParser().parse(json).getAsJsonArray();
            for (JsonElement jsonElement : result) {
                goodsList.add(jsonElement.getAsString());
                PLog.logInfo(TAG, "sendSubBill: " + jsonElement.getAsString());
            }
        } catch (Exception e) {
            e.printStackTrace();
            GeneralUtils.logException(e, new StringBuilder("error when sendSubBill:"), TAG);
        }
        // Queries the "subs" product type. Mode 0 leads to onProductDetailsLoaded.
        mBillManager.queryProductDetails("subs", goodsList, new ProductDetailsListener2(this,(ArrayList<String>) goodsList,0));
    }

    /**
     * The raw JSON from the page is passed as is to the Huawei lookup. Its result comes back
     * through ShowWebViewActionHandler mode 3 to jsCall.
     */
    private void sendHuaweiBill(String skuStrList) {
        Utils.getHuaWeiCommodityPriceList(skuStrList, mActivity, new ShowWebViewActionHandler(this,3));
    }

    /**
     * Calls the page's payCallBack with the code and message, each inside single quotes.
     */
    private void loadPayResult(int code, String message) {
        if (mWebView != null) {
            String url = "javascript: payCallBack('" + code + "','" + message + "')";
            mWebView.evaluateJavascript(url, null);
        }

    }

    /**
     * Passes the command to the page's sendNativeCommend, inside single quotes.
     */
    private void sendNativeCommend(String commend) {
        if (mWebView != null) {
            LogStringUtils.debugLogConcat("sendNativeCommend: ", commend, TAG);
            MessageFormatUtil.evaluateScript("javascript:sendNativeCommend('", commend, "')", mWebView, null);
        }
    }

    private void sendJsCommend(String json) {
        if (mWebView != null) {
            LogStringUtils.debugLogConcat("sendNativeCommend: ", json, TAG);
            // JSONObject.quote turns json into a double-quoted, escaped JavaScript string literal,
            // so the page receives it as a string argument.
            MessageFormatUtil.evaluateScript("javascript:sendJSCommend(", org.json.JSONObject.quote(json), ")", mWebView, null);
        }
    }
}
