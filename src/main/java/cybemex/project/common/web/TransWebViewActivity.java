/*
 * Shows a web page full screen over a transparent background. start puts the URL in the intent,
 * and onCreate reads it together with the close-button flags, configures the WebView, attaches a
 * BillingManager and the "WereWolf" script bridge, then loads the URL with decorated headers and
 * the current room id. CustomClient logs page events and posts a visibility task when a page
 * starts and when it finishes. SendJsCommend events are subscribed with a WebBridgeAction for this
 * activity. onDestroy detaches and destroys the WebView and removes this activity's sticky
 * subscriptions.
 */
package cybemex.project.common.web;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.WindowManager;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.TextView;

import com.R;
import com.garteria.PLog;
import com.garteria.RxToolKit;
import com.nornedex.GlobalUserState;
import com.norvenex.transport.Constant;
import com.norvenex.transport.GlobalDecorateManager;

import java.util.HashMap;

import cybemex.project.common.activity.BaseRoomActivity;
import cybemex.project.common.pay.google.v2.BillingManager;
import cybemex.project.common.union.UnifiedBridgeJSEvent;
import cybemex.project.common.utils.ViewTools;

import unnamed.ContentCaptureHelper;
import unnamed.CommonHelper;
import unnamed.LogStringUtils;
import unnamed.WebBridgeAction;

public class TransWebViewActivity extends BaseRoomActivity {

    /** The object the page's script calls ("WereWolf"); tasks it posts reach the screen through activity. */
    public static class JsBridge {
        public final TransWebViewActivity activity;

        public JsBridge(TransWebViewActivity activity) {
            this.activity = activity;
        }
    }

    /**
     * Null until onCreate finds it and again after onDestroy, which is why the load and teardown
     * paths check it.
     */
    public WebView webView;
    public BillingManager billingManager;
    public String loadUrl;
    public TextView loadingView;
    public ImageView closeView;
    /**
     * These defaults match the defaults onCreate uses when reading CLOSE_ENABLE and CLOSE_LEFT
     * from the intent.
     */
    public boolean closeEnable = true;
    public boolean closeLeft = false;

    public static final int placeholderCode;

    static {
        placeholderCode = 0;
    }

    /**
     * Only LOAD_URL is set here, so a screen opened this way shows the close button on the right.
     */
    public static void start(Context from, String loadUrl) {
        Intent intent = new Intent(from,TransWebViewActivity.class);
        intent.putExtra("LOAD_URL",loadUrl);
        from.startActivity(intent);
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Back presses go to TransWebViewBackPressedCallback, which is tied to this activity's
        // lifecycle.
        getOnBackPressedDispatcher().addCallback(this, new TransWebViewBackPressedCallback(this));

        PLog.logInfo("TransWebViewActivity","onCreate");
        // Window styling has its own try block, so a failure here still lets the page setup below
        // run.
        try {
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                    | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
            getWindow().setStatusBarColor(Color.TRANSPARENT);
        } catch (Exception e) {
            e.printStackTrace();
        }

        // The rest of setup shares one try block. An exception at any step is logged, and the
        // activity stays open with whatever was done before it; for example, no page loads if
        // setContentView throws.
        try {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON
                    | WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD);
            setNavigationBarHeightView();
            loadUrl = getIntent().getStringExtra("LOAD_URL");
            closeEnable = getIntent().getBooleanExtra("CLOSE_ENABLE", true);
            closeLeft = getIntent().getBooleanExtra("CLOSE_LEFT", false);
            setContentView(R.layout.activity_trans_webview);
            webView = (WebView) findViewById(R.id.webview);
            webView.setBackgroundColor(getResources().getColor(R.color.color_00000000));
            loadingView = (TextView) findViewById(R.id.loading);
            // When CLOSE_ENABLE is false, closeView stays null and neither button is touched.
            // Otherwise only the button on the chosen side is shown, and it finishes the activity.
            if (closeEnable) {
                // closeLeft变量指定了关闭按钮是在左侧还是右侧
                if (closeLeft) {
                    closeView = (ImageView) findViewById(R.id.left_close);
                } else {
                    closeView = (ImageView) findViewById(R.id.right_close);
                }

                closeView.setVisibility(View.VISIBLE);
                closeView.setOnClickListener(v -> {
                    TransWebViewActivity.this.finish();
                });
            }
            // Applies from API 30 upward.
            if (Build.VERSION.SDK_INT > 29) {
                ContentCaptureHelper.excludeWebViewFromContentCapture(webView);
            }
            // 开启缓存支持
            webView.setDrawingCacheEnabled(true);
            WebSettings settings = webView.getSettings();
            settings.setRenderPriority(WebSettings.RenderPriority.HIGH);
            // An HTTPS page may not load HTTP subresources.
            settings.setMixedContentMode(WebSettings.MIXED_CONTENT_NEVER_ALLOW);
            settings.setJavaScriptEnabled(true);
            settings.setPluginState(WebSettings.PluginState.ON);
            settings.setUseWideViewPort(true);
            settings.setSupportZoom(false);
            // Only the test environment uses the normal cache; elsewhere LOAD_NO_CACHE makes every
            // load go to the network.
            if (Constant.isTestEnvironment()) {
                settings.setCacheMode(WebSettings.LOAD_DEFAULT);
            } else {
                settings.setCacheMode(WebSettings.LOAD_NO_CACHE);
            }
            settings.setDomStorageEnabled(true);
            settings.setAllowFileAccess(true);
            // Fixing text zoom at 100 keeps the system font scale from changing the page layout.
            settings.setTextZoom(100);
            webView.setWebViewClient(new CustomClient());
            ViewTools.webViewDebug(webView);
            // The observer passed here ignores every billing callback.
            billingManager = new BillingManager(TransWebViewActivity.this, new TransWebViewActivity$2(this));
            // The bridge is added before loadUrl, so the page's script can reach "WereWolf" on its
            // first load.
            webView.addJavascriptInterface(new TransWebViewJsBridge(this), "WereWolf");
            // If no decorator is registered, the header map is sent empty.
            HashMap<String, String> header = new HashMap<>();
            if (GlobalDecorateManager.INSTANCE.getHeaderDecorate() != null) {
                GlobalDecorateManager.INSTANCE.getHeaderDecorate().decorateParams(header);
            }
            // The decorator may rewrite the URL before the room id is added. The room id goes
            // after "?" or "&" depending on whether the URL already has a query, so "page?a=1"
            // with room 7 becomes "page?a=1&room_id=7", and "page" becomes "page?room_id=7".
            if (GlobalDecorateManager.INSTANCE.getHeaderDecorate() != null) {
                String finalPage = GlobalDecorateManager.INSTANCE.getHeaderDecorate().decorateUrl(loadUrl);
                if (!TextUtils.isEmpty(GlobalUserState.getGlobalState().getCurRoomId())) {
                    finalPage = finalPage + (finalPage.contains("?") ? "&" : "?") + "room_id=" + GlobalUserState.getGlobalState().getCurRoomId();
                }

                if (webView != null) webView.loadUrl(finalPage, header);
            } else {
                String finalPage = loadUrl;
                if (!TextUtils.isEmpty(GlobalUserState.getGlobalState().getCurRoomId())) {
                    finalPage = finalPage + (finalPage.contains("?") ? "&" : "?") + "room_id=" + GlobalUserState.getGlobalState().getCurRoomId();
                }
                if (webView != null) webView.loadUrl(finalPage,header);
            }

            // The subscription is bound to this activity as owner; onDestroy releases it through
            // RxToolKit.removeSticky(this).
            RxToolKit.RxBuilder<UnifiedBridgeJSEvent.SendJsCommend> subAction = RxToolKit.forObject(UnifiedBridgeJSEvent.SendJsCommend.class,this);
            subAction.action = new WebBridgeAction(this,0);
            subAction.subscribe2();
        }catch (Exception e){
            PLog.logInfo("TransWebViewActivity","onCreate failed: " + e);
            e.printStackTrace();
        }

    }

    public class CustomClient extends WebViewClient {

        /** The activity whose page this client serves. */
        public final TransWebViewActivity activity = TransWebViewActivity.this;

        @Override
        public final void onPageStarted(WebView view, String url, Bitmap favicon) {
            CommonHelper.logInfoConcatenated("onPageStarted ", url, "TransWebViewActivity");
            // Mode 0 is posted when a page starts and mode 1 when it finishes, both through
            // runOnUiThreadSafely.
            runOnUiThreadSafely(new TransWebViewVisibilityTask(this, 0));
        }


        /**
         * HTTP errors are only logged; the page stays as loaded and the loading view is not
         * changed here.
         */
        @Override
        public final void onReceivedHttpError(WebView view, WebResourceRequest request, WebResourceResponse errorResponse) {
            PLog.logInfo("TransWebViewActivity","onReceivedHttpError: "+errorResponse);
        }

        @Override
        public final void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            LogStringUtils.logConcatInt(errorCode, "onReceivedError: ", "TransWebViewActivity");
        }

        @Override
        public final void onPageFinished(WebView view, String url) {
            PLog.logInfo("TransWebViewActivity","onPageFinished");
            runOnUiThreadSafely(new TransWebViewVisibilityTask(this, 1));
        }
    }

    @Override
    public final void onActivityWindowInitFinish() {
    }

    @Override
    public final void onDestroy() {
        PLog.logInfo("TransWebViewActivity","onDestroy");
        super.onDestroy();
        // The view is detached from its parent before loading stops and the view is destroyed.
        // Setting the field to null afterwards makes any later null checks skip it.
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
        RxToolKit.removeSticky(this);
    }
}
