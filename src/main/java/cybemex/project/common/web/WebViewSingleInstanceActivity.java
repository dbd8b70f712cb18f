/*
 * Hosts one web page in a full-screen activity and connects it to the rest of the app in both
 * directions. onCreate reads the URL and title options from the intent and configures the WebView.
 * It adds the script interface and header decoration before loading, then registers bridge
 * handlers, Rx subscriptions and EventBus subscribers. Page commands arrive through the script
 * interface and the bridge. Native replies go back by evaluateJavascript, mostly through
 * sendNativeCommend2. File requests share filePathCallback and cameraPhotoPath with
 * onActivityResult. The gift-rank share card opens only after three image loads report ready.
 * finish and onDestroy both call release, and its released flag makes the teardown run once.
 */
package cybemex.project.common.web;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.activity.OnBackPressedCallback;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import cn.sytarex.support.ShareTools;

import com.R;
import com.garteria.PLog;
import com.garteria.RxToolKit;
import com.garteria.ToastToolKit;
import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.target.Target;
import com.bumptech.glide.request.transition.Transition;
import com.bumptech.glide.util.Executors;
import com.nornedex.GlobalUserState;
import com.github.ybq.android.spinkit.SpinKitView;
import com.norvenex.transport.Constant;
import com.norvenex.transport.GlobalDecorateManager;
import com.mirezo.ToolKit;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;

import java.io.File;
import java.io.IOException;
import java.util.HashMap;
import java.util.List;
import java.util.UUID;
import java.util.concurrent.Executor;

import cybemex.project.chat.utils.BluetoothPermissionUtil;
import cybemex.project.common.activity.SafeActivity;
import cybemex.project.common.activity.ShareViewShotActivity;
import cybemex.project.common.config.IsTouristDestroyEvent;
import cybemex.project.common.dialog.BoxAwardDialog;
import cybemex.project.common.engine.RoomSocketEngineHelper;
import cybemex.project.common.event.ShareWeChatEvent;
import cybemex.project.common.event.WebToNativeHideEvent;
import cybemex.project.common.event.WebViewEvent;
import cybemex.project.common.model.JSActionRank;
import cybemex.project.common.pay.google.v2.BillingManager;
import cybemex.project.common.tool.GsonTurnToolKit;
import cybemex.project.common.union.RNNativeEvent;
import cybemex.project.common.union.UnifiedBridge;
import cybemex.project.common.union.UnifiedBridgeFilterImpl;
import cybemex.project.common.union.UnifiedBridgeJSEvent;
import cybemex.project.common.utils.MessageUtils;
import cybemex.project.common.utils.ReportEventUtils;
import cybemex.project.common.utils.ShareMedia;
import cybemex.project.common.utils.ViewTools;
import cybemex.project.common.view.HeadDecorView;
import cybemex.project.common.view.TitleView;
import cybemex.project.common.view.WereWolfWebView;
import cybemex.project.common.web.model.JsReceiveNotifyPage;
import cybemex.thirdparty.leancloud.chatkit.event.FinishConversationEvent;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

import unnamed.BridgeEventAction2;
import unnamed.LogStringUtils;
import unnamed.MultiCallbackHandler;
import unnamed.WebViewActionClickListener;
import unnamed.WebViewSingleInstanceAction;
import unnamed.WereWolfCallbackDispatcher;

/**
 * Also acts as its own swipe-refresh listener and as the click handler for the share buttons and
 * the overlay container.
 */
public class WebViewSingleInstanceActivity extends SafeActivity implements SwipeRefreshLayout.OnRefreshListener, View.OnClickListener, UMShareListener {

    public static final int DEFAULT_INDEX = 0;

    /** The object the page's script calls ("WereWolf"); tasks it posts reach the screen through activity. */
    public static class JsBridge {
        public final WebViewSingleInstanceActivity activity;

        public JsBridge(WebViewSingleInstanceActivity activity) {
            this.activity = activity;
        }
    }

    public WereWolfWebView webView;
    public SpinKitView progressBar;
    public TitleView titleView;
    public View transparentTitleView;
    public ImageView transparentBackView;
    public View transparentRightView;
    public View titleViewContainer;
    public View statusBarView;
    /**
     * Set true when a page load starts and by reload().
     */
    public boolean pageLoading = false;
    /**
     * True between onResume and onPause.
     */
    public boolean resumed = false;
    public boolean reloadPending = false;
    /**
     * Guards release so its teardown runs once, even though finish and onDestroy both call it.
     */
    public boolean released = false;
    /**
     * When true, back closes the screen at once instead of walking the page history.
     */
    public boolean closeOnBack = false;
    /**
     * The file: form of the last photo file made for the camera. onActivityResult hands it to the
     * page when the camera answers with no data.
     */
    public String cameraPhotoPath;
    public View emptyView;
    public BoxAwardDialog boxAwardDialog;
    public SwipeRefreshLayout swipeRefreshLayout;
    /**
     * The page's pending file request. The permission listener sets it just before the chooser
     * opens, and onActivityResult answers and clears it on request code 1.
     */
    public ValueCallback filePathCallback;
    public View bottomContainer;
    public View wechatButton;
    public View wechatGroupButton;
    public View qqButton;
    public View lineButton;
    public View facebookButton;
    public ViewGroup mainContainer;

    public UnifiedBridgeFilterImpl unifiedBridgeFilter;

    @Override
    public final void onActivityWindowInitFinish() {
    }

    /**
     * Makes an empty .jpg in the app's external Pictures folder and records its file: path in
     * cameraPhotoPath before returning it. The name is "image-", then a random UUID, then the
     * random digits that createTempFile adds. An IOException reaches the caller, which then leaves
     * out the camera option.
     */
    public static File createImageFile(WebViewSingleInstanceActivity activity) throws IOException {
        String imageFileName = "image-" + UUID.randomUUID().toString();
        File storageDir = activity
                .getExternalFilesDir(Environment.DIRECTORY_PICTURES);
        // mkdirs runs only when the folder is missing; createTempFile needs it to exist.
        if (!storageDir.exists() && !storageDir.isDirectory()) {
            storageDir.mkdirs();
        }
        File imageFile = File.createTempFile(imageFileName, ".jpg", storageDir);
        activity.cameraPhotoPath = "file:" + imageFile.getAbsolutePath();
        return imageFile;

    }

    /**
     * Built once per activity with this as owner, so progress, title and file requests all act on
     * this screen.
     */
    public final WebChromeClient chromeClient = new FileChooserChromeClient(this);

    /**
     * volatile, so the unlocked check in getGpuSender sees a sender that another thread has fully
     * built.
     */
    public volatile WebDecorGpuSender gpuSender;

    /**
     * Creates the sender on first use with double-checked locking on the activity, so concurrent
     * callers share one instance. release resets and clears it, and the next call after that
     * builds a fresh one.
     */
    public static WebDecorGpuSender getGpuSender(WebViewSingleInstanceActivity activity) {
        if (activity.gpuSender == null) {
            synchronized (activity) {
                if (activity.gpuSender == null) {
                    activity.gpuSender = new WebDecorGpuSender(activity, new MultiCallbackHandler(activity, 3));
                }
            }
        }
        return activity.gpuSender;
    }

    /**
     * Tells the page to refresh its dress data by sending {"action":"refreshDress"} through
     * sendNativeCommend2. Nothing is sent once the web view is gone.
     */
    public static void sendRefreshDress(WebViewSingleInstanceActivity activity) {
        JSONObject object = new JSONObject();
        try {
            object.put("action", "refreshDress");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        activity.sendNativeCommend2(object.toString());
    }

    /**
     * Created in onCreate. The script interface's product queries call it, so those queries rely
     * on setup having got that far.
     */
    public BillingManager billingManager;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Back presses go through handleBack instead of closing the screen directly.
        getOnBackPressedDispatcher().addCallback(this, new OnBackPressedCallback(true) {
            @Override
            public void handleOnBackPressed() {
                handleBack();
            }
        });
        try {
            // A missing LOAD_URL makes the contains call throw, and the catch at the end turns
            // that into finish().
            String loadUrl = this.getIntent().getStringExtra("LOAD_URL");
            if(loadUrl.contains("needDraw=true")){
                PLog.logInfo("WebViewSingleInstanceActivity", "need-draw enableSlowWholeDocumentDraw");
                // This must run before any WebView exists, so it comes before setContentView
                // inflates the layout that holds one.
                WebView.enableSlowWholeDocumentDraw();
            }
            setNavigationBarHeightView();
            this.setContentView(R.layout.activity_web);
            EventBus.getDefault().register(this);
            statusBarView = findViewById(R.id.status_bar_v);
            statusBarView.setBackgroundColor(Color.parseColor("#C283FF"));
            webView = (WereWolfWebView) findViewById(R.id.webview);
            webView.setBackgroundColor(Color.parseColor("#1f1f1f"));
            titleView = (TitleView) findViewById(R.id.titleView);
            titleViewContainer = titleView.findViewById(R.id.title_view_container);
            transparentTitleView = findViewById(R.id.transparent_titleview_rank);
            progressBar = (SpinKitView) findViewById(R.id.progressbar);
            transparentBackView = (ImageView) findViewById(R.id.transparent_title_view_action_back_rank);
            transparentRightView = findViewById(R.id.transparent_title_view_action_right_rank);
            // TITLE_COLOR is read by Color.parseColor, for example "#FF0000". A malformed value
            // throws, is caught, and the default colors stay.
            String titleBarColor = this.getIntent().getStringExtra("TITLE_COLOR");
            try {
                if (!TextUtils.isEmpty(titleBarColor)) {
                    titleViewContainer.setBackgroundColor(Color.parseColor(titleBarColor));
                    statusBarView.setVisibility(View.VISIBLE);
                    statusBarView.setBackgroundColor(Color.parseColor(titleBarColor));
                }
            } catch (Exception e) {
                e.printStackTrace();

            }
            transparentBackView.setOnClickListener(new WebViewActionClickListener(this, 0));
            transparentRightView.setOnClickListener(new WebViewActionClickListener(this, 2));
            swipeRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.webview_refresh);
            swipeRefreshLayout.setOnRefreshListener(this);
            // The refresh listener is set, but the pull gesture starts disabled.
            swipeRefreshLayout.setEnabled(false);
            titleView.initRight(R.drawable.ic_action_name, new WebViewActionClickListener(this, 4));
            setupTitleBar(loadUrl);
            titleView.setActionBack(new WebViewActionClickListener(this, 5));
            webView.setDrawingCacheEnabled(true);
            WebSettings webSettings = webView.getSettings();
            webSettings.setRenderPriority(WebSettings.RenderPriority.HIGH);
            webSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
            webSettings.setJavaScriptEnabled(true);
            webSettings.setPluginState(WebSettings.PluginState.ON);
            webSettings.setUseWideViewPort(true);
            webSettings.setSupportZoom(false);
            // Test builds use the normal cache. All others load without the cache, so pages always
            // come from the network.
            if (Constant.isTestEnvironment()) {
                webSettings.setCacheMode(WebSettings.LOAD_DEFAULT);
            } else {
                webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
            }
            webSettings.setDomStorageEnabled(true);
            webSettings.setAllowFileAccess(true);

            // Keeps page text at 100% whatever the system font size is.
            webSettings.setTextZoom(100);
            webView.setWebViewClient(new CustomClient());
            webView.setWebChromeClient(chromeClient);


            if (!TextUtils.isEmpty(loadUrl) && loadUrl.contains("change_face")) {
                // Either way closeOnBack starts false, so handleBack walks page history first.
                closeOnBack = false;
            } else {
                closeOnBack = false;
            }
            ViewTools.webViewDebug(webView);
            billingManager = new BillingManager(this, new BillingManager.BillingManagerObserver() {
                @Override
                public void onSetupError(int responseCode) {
                    LogStringUtils.debugLogWithInt(responseCode, "onSetupError: ", "WebViewSingleInstanceActivity");
                }

                @Override
                public void onSetupFinished() {
                    PLog.logWarning("WebViewSingleInstanceActivity", "onSetupFinished: ");
                }

                @Override
                public void onPurchasesUpdated(List purchases) {
                    PLog.logWarning("WebViewSingleInstanceActivity", "onPurchasesUpdated: ");
                }

                @Override
                public void onPurchasesUpdatedError(int responseCode) {
                    LogStringUtils.debugLogWithInt(responseCode, "onPurchasesUpdatedError: ", "WebViewSingleInstanceActivity");
                }

                @Override
                public void onPurchasesQuery(List skuDetailsList) {
                    PLog.logWarning("WebViewSingleInstanceActivity", "onPurchasesQuery: ");


                }

                @Override
                public void onPurchasesQueryError(int responseCode) {
                    LogStringUtils.debugLogWithInt(responseCode, "onPurchasesQueryError: ", "WebViewSingleInstanceActivity");
                }

                @Override
                public void onPurchaseFlowError(int responseCode) {
                    LogStringUtils.debugLogWithInt(responseCode, "onPurchaseFlowError: ", "WebViewSingleInstanceActivity");
                }

                @Override
                public void onConsumeSuccess(String purchaseToken) {
                    PLog.logWarning("WebViewSingleInstanceActivity", "onConsumeSuccess: ");
                }

                @Override
                public void onConsumeError(int responseCode) {
                    LogStringUtils.debugLogWithInt(responseCode, "onConsumeError: ", "WebViewSingleInstanceActivity");
                }
            });
            // Added before loadUrl so the first page already finds the WereWolf object.
            webView.addJavascriptInterface(new WebJsInterface(this), "WereWolf");
            HashMap<String, String> extraHeaders = new HashMap<>();
            // LOAD_WITH_TOKEN defaults to true. It decides whether decorateParams or
            // decorateHeaderParams fills the extra headers.
            boolean needToken = getIntent().getBooleanExtra("LOAD_WITH_TOKEN", true);
            if (GlobalDecorateManager.INSTANCE.getHeaderDecorate() != null) {
                if (needToken) {
                    GlobalDecorateManager.INSTANCE.getHeaderDecorate().decorateParams(extraHeaders);
                } else {
                    GlobalDecorateManager.INSTANCE.getHeaderDecorate().decorateHeaderParams(extraHeaders);
                }
            }
            // header values may carry the login token, so only their names are logged
            PLog.logInfo("WebViewSingleInstanceActivity", "loadUrl = " + loadUrl + "\n" + extraHeaders.keySet());
            if (webView != null) {
                if (GlobalDecorateManager.INSTANCE.getHeaderDecorate() != null) {
                    // With a decorator present, decorateUrl rewrites the URL before loading; the
                    // same headers go with the request either way.
                    webView.loadUrl(GlobalDecorateManager.INSTANCE.getHeaderDecorate().decorateUrl(loadUrl), extraHeaders);
                } else {
                    webView.loadUrl(loadUrl, extraHeaders);
                }
            }
            // Made once and registered with the bridge; release unregisters this same instance.
            if (unifiedBridgeFilter == null) {
                unifiedBridgeFilter = new UnifiedBridgeFilterImpl(this);
            }
            UnifiedBridge.RegisterFilter(unifiedBridgeFilter);
            registerRxEvents();
            // Each handler is registered with this activity as its key, the same key release later
            // passes to UnRegisterHandler.
            UnifiedBridge.RegisterHandler(this, "game_record_user_info", new WebViewSingleInstanceAction(this, 1), false);
            UnifiedBridge.RegisterHandler(this, "reportAdjuestEvent", new BridgeEventAction2(3), false);
            UnifiedBridge.RegisterHandler(this, "ACTION_QUERY_FRIENDS_IN_TIME", new WebViewSingleInstanceAction(this, 2), false);
            mainContainer = findViewById(R.id.main_container);
            mainContainer.setOnClickListener(this);
            initBottomButtons();
            UnifiedBridge.RegisterHandler(this, "SHOW_YOURSELF", new WebViewSingleInstanceAction(this, 6), false);
            // Posts RNOpenPageEvent(false) on opening; finish posts the same event on closing.
            EventBus.getDefault().post(new RNNativeEvent.RNOpenPageEvent(false));
        } catch (Exception e) {
            // Any failure during setup closes the screen.
            this.finish();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void isTouristDestroy(IsTouristDestroyEvent event) {
        this.finish();
    }

    /**
     * Besides closing, this sends RNOpenPageEvent(false) and clears the web component name that
     * onResume set. It also releases the web view at once instead of waiting for onDestroy.
     */
    @Override
    public final void finish() {
        super.finish();
        EventBus.getDefault().post(new RNNativeEvent.RNOpenPageEvent(false));
        GlobalUserState.getGlobalState().setRnWebComponentName(null);
        release();
    }

    /**
     * The web view is destroyed here before release runs. release then skips its web view steps
     * because the field is null, or does nothing at all if finish has already released.
     */
    @Override
    public final void onDestroy() {
        if (webView != null) {
            webView.destroy();
            webView = null;
        }
        super.onDestroy();
        // Unregistered here rather than in release, so subscribers can still fire after finish.
        // The ones that touch the page check webView for null first.
        EventBus.getDefault().unregister(this);
        release();
    }

    @Override
    public final void onPause() {
        super.onPause();
        resumed = false;
    }

    @Override
    public final void onResume() {
        super.onResume();
        resumed = true;
        // Records this screen's component globally while it is in front; finish clears it.
        GlobalUserState.getGlobalState().setRnWebComponentName(this.getComponentName());
    }

    /**
     * Checks run in order. closeOnBack closes outright, and a released web view also closes.
     * Otherwise the page goes back one step in its history, and the screen closes only when there
     * is no history left.
     */
    public final void handleBack() {
        if (closeOnBack) {
            finish();
        } else {
            if (webView == null) {
                finish();
                return;
            }
            if (webView.canGoBack()) {
                webView.goBack();
            } else {
                finish();
            }
        }
    }

    @Override
    public final void onRefresh() {
        swipeRefreshLayout.setRefreshing(true);
        if (webView != null) {
            webView.reload();
        }
    }

    /**
     * Teardown shared by finish and onDestroy.
     */
    public final void release() {
        if (!released) {
            // Bridge handlers and the filter go first, so no bridge call reaches a screen that is
            // being torn down.
            UnifiedBridge.UnRegisterHandler(this);
            UnifiedBridge.UnRegisterFilter(unifiedBridgeFilter);
            clearDrawingCache();
            if (gpuSender != null) {
                gpuSender.reset();
                gpuSender = null;
            }
            try {
                swipeRefreshLayout.removeAllViews();
                if (webView != null) {
                    ViewParent parent = webView.getParent();
                    // The web view is taken out of its parent before destroy, as WebView expects.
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
                // removeSticky is keyed on this activity, the same owner that registerRxEvents
                // subscribed with.
                RxToolKit.removeSticky(this);
                RoomSocketEngineHelper.userLeaveFromWeb();
                PLog.logInfo("WebViewSingleInstanceActivity", "onDestroy: GameHelper.userLeaveFromWeb();");
            } catch (Exception e) {
                e.printStackTrace();
            }
            // Set even when the block above threw, so a half-finished teardown is not retried.
            released = true;
        }
    }

    /**
     * Clears any pending reload request, marks the page as loading and reloads. With no web view,
     * only the flags change.
     */
    public final void reload() {
        if (reloadPending) {
            reloadPending = false;
        }
        pageLoading = true;
        if (webView != null) {
            webView.reload();
        }
    }

    /**
     * Logs page events, hands page finish, errors and link clicks to task objects that run on the
     * main thread, and keeps every link from navigating the WebView by itself.
     */
    public class CustomClient extends WebViewClient {

        /** The activity whose page this client serves. */
        public final WebViewSingleInstanceActivity activity = WebViewSingleInstanceActivity.this;
        public static final int DEFAULT_CODE = 0;
        @Override
        public final void onPageStarted(WebView view, String url, Bitmap favicon) {
            PLog.logInfo("WebViewSingleInstanceActivity", "onPageStarted: ");
            pageLoading = true;
        }

        @Override
        public final void onPageFinished(WebView view, String url) {
            PLog.logInfo("WebViewSingleInstanceActivity", "onPageFinished: ");
            // The finished view goes to a WebClientTask with code 7, run through
            // runOnUiThreadSafely.
            runOnUiThreadSafely(new WebClientTask(this, view, 7));
        }

        @Override
        public final void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            LogStringUtils.debugLogWithInt(errorCode, "onReceivedError: ", "WebViewSingleInstanceActivity");
            // Only the error code is logged; the rest of the handling is a WebErrorViewRunnable
            // with code 7.
            runOnUiThreadSafely(new WebErrorViewRunnable(this, 7));
        }

        @Override
        public final WebResourceResponse shouldInterceptRequest(WebView view, String url) {
            PLog.logInfo("WebViewSingleInstanceActivity", "shouldInterceptRequest: WebView view, String url[" + Thread.currentThread() + "]:" + url);
            // Always defers to the default, which lets the WebView fetch the resource itself.
            return super.shouldInterceptRequest(view, url);
        }

        @Override
        public final WebResourceResponse shouldInterceptRequest(WebView view, WebResourceRequest request) {
            // Any failure reading the request falls back to null, which also lets the WebView load
            // the resource normally.
            WebResourceResponse result = null;
            try {
                String url = request.getUrl().toString();
                PLog.logInfo("WebViewSingleInstanceActivity", "shouldInterceptRequest: WebView view, WebResourceRequest request" + url);
                result = super.shouldInterceptRequest(view, request);
            } catch (Exception e) {
            }
            return result;
        }

        @Override
        public final boolean shouldOverrideUrlLoading(WebView view, String url) {
            PLog.logInfo("WebViewSingleInstanceActivity", "shouldOverrideUrlLoading: ");
            Uri uri = Uri.parse(url);
            // Returns true for every URL, so the WebView never navigates on its own. Links with a
            // scheme other than jsbridge go to a WebClientTask with code 6. jsbridge links and
            // links with no scheme get no action here. The scheme match is case-sensitive, so
            // JSBRIDGE: still goes to the task.
            if (uri != null && uri.getScheme() != null && !uri.getScheme().equals("jsbridge")) {
                runOnUiThreadSafely(new WebClientTask(this, url, 6));
            }

            return true;
        }
    }

    @Override
    public final void onStart(SHARE_MEDIA share_media) {

    }

    @Override
    public final void onResult(SHARE_MEDIA share_media) {

    }

    @Override
    public final void onError(SHARE_MEDIA share_media, Throwable throwable) {

    }

    @Override
    public final void onCancel(SHARE_MEDIA share_media) {

    }

    @Override
    public void onClick(View v) {

        // Each share button first records its target in ShareMedia, then checks that the target
        // app is available; if it is not, a toast shows and handling stops. QQ and LINE then go on
        // to request storage permission, with dispatcher codes 3 and 4.
        if (v.getId() == R.id.id_wechat) {
            ShareMedia.getShareMedia().setShareMediaType(SHARE_MEDIA.WEIXIN);
            if (!ShareTools.isShareTargetAvailable(this, "share_through_weixin")) {
                ToastToolKit.showSafe(MessageUtils.getString(R.string.share_error));
                return;
            }
        } else if (v.getId() == R.id.id_wechat_group) {
            ShareMedia.getShareMedia().setShareMediaType(SHARE_MEDIA.WEIXIN_CIRCLE);
            if (!ShareTools.isShareTargetAvailable(this, "share_through_weixin")) {
                ToastToolKit.showSafe(MessageUtils.getString(R.string.share_error));
                return;
            }
        } else if (v.getId() == R.id.id_qq) {
            ShareMedia.getShareMedia().setShareMediaType(SHARE_MEDIA.QQ);
            if (!ShareTools.isShareTargetAvailable(this, "share_through_qq")) {
                ToastToolKit.showSafe(MessageUtils.getString(R.string.share_error));
                return;
            }
            BluetoothPermissionUtil.requestStoragePermission(WebViewSingleInstanceActivity.this, new WereWolfCallbackDispatcher(this, 3));
        } else if (v.getId() == R.id.id_line) {
            ShareMedia.getShareMedia().setShareMediaType(SHARE_MEDIA.LINE);
            if (!ShareTools.isShareTargetAvailable(this, "share_through_line")) {
                ToastToolKit.showSafe(MessageUtils.getString(R.string.share_error));
                return;
            }
            BluetoothPermissionUtil.requestStoragePermission(WebViewSingleInstanceActivity.this, new WereWolfCallbackDispatcher(this, 4));
        } else if (v.getId() == R.id.id_facebook) {
            ShareMedia.getShareMedia().setShareMediaType(SHARE_MEDIA.FACEBOOK);
            if (!ShareTools.isShareTargetAvailable(this, "share_through_facebook")) {
                ToastToolKit.showSafe(MessageUtils.getString(R.string.share_error));
                return;
            }
        } else if (v.getId() == R.id.main_container) {
            // Tapping the overlay container closes it. The bottom bar is hidden, the container is
            // emptied, the page is told SHOW_YOURSELF_DONE, and the web view's drawing cache is
            // freed.
            bottomContainer.setVisibility(View.GONE);
            mainContainer.removeAllViews();
            mainContainer.setVisibility(View.GONE);
            UnifiedBridge.Api().SendCommendIntoJS("SHOW_YOURSELF_DONE");
            clearDrawingCache();
        }
    }

    /**
     * Called from onCreate after the layout is set; every button routes its clicks to onClick on
     * this activity.
     */
    public final void initBottomButtons() {
        bottomContainer = findViewById(R.id.bottom_container);
        wechatButton = findViewById(R.id.id_wechat);
        wechatButton.setOnClickListener(this);
        wechatGroupButton = findViewById(R.id.id_wechat_group);
        wechatGroupButton.setOnClickListener(this);
        qqButton = findViewById(R.id.id_qq);
        qqButton.setOnClickListener(this);
        lineButton = findViewById(R.id.id_line);
        lineButton.setOnClickListener(this);
        facebookButton = findViewById(R.id.id_facebook);
        facebookButton.setOnClickListener(this);
    }

    /**
     * Every result is offered to the share SDK first. Code 2 stops there. Code 1 with a pending
     * callback answers the page, and anything else goes to the default handling.
     */
    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent intent) {
        PLog.logInfo("WebViewSingleInstanceActivity", "onActivityResult");
        try {
            // 添加友盟分享返回
            UMShareAPI.get(this).onActivityResult(requestCode, resultCode, intent);
            if (requestCode == 2) {
                return;
            }
            if (requestCode == 1 && filePathCallback != null) {
                Uri[] results = null;
                // Worked cases: a camera shot returns no data, so the page gets [cameraPhotoPath].
                // A gallery pick returns a content URI string, which becomes the single result. A
                // cancel leaves results null, so the page gets no file.
                if (resultCode == Activity.RESULT_OK) {
                    if (intent == null || intent.getDataString() == null) {
                        //If there is not data, then we may have taken a photo
                        if (cameraPhotoPath != null) {
                            PLog.logWarning("camera_photo_path", cameraPhotoPath);
                            results = new Uri[]{Uri.parse(cameraPhotoPath)};
                        }
                    } else {
                        String dataString = intent.getDataString();

                        PLog.logWarning("camera_dataString", dataString);
                        if (dataString != null) {
                            results = new Uri[]{Uri.parse(dataString)};
                        }
                    }
                }
                filePathCallback.onReceiveValue(results);
                // Cleared after answering, since each file callback is answered once.
                filePathCallback = null;
                ReportEventUtils.reportUpLoadChangeFace("dress");
            } else {
                super.onActivityResult(requestCode, resultCode, intent);
            }
        } catch (Throwable t) {
            // Any failure, including one from the share SDK, is logged instead of crashing the
            // screen.
            PLog.logWarning("WebViewSingleInstanceActivity", "onActivityResult error: " + t.getMessage());
        }
    }

    /**
     * Subscribes to three event types with this activity as the owner. Each gets its own
     * WebViewSingleInstanceAction code: 3 for pay results, 4 for bridge JS events and 5 for bridge
     * send-command events.
     */
    public final void registerRxEvents() {
        RxToolKit.RxBuilder payResultBuilder = RxToolKit.forObject(WebViewEvent.WebViewPayResultEvent.class, this);
        payResultBuilder.action = new WebViewSingleInstanceAction(this, 3);
        payResultBuilder.subscribe();
        RxToolKit.RxBuilder jsEventBuilder = RxToolKit.forObject(UnifiedBridgeJSEvent.class, this);
        jsEventBuilder.action = new WebViewSingleInstanceAction(this, 4);
        jsEventBuilder.subscribe();
        RxToolKit.RxBuilder sendJsCommendBuilder = RxToolKit.forObject(UnifiedBridgeJSEvent.SendJsCommend.class, this);
        sendJsCommendBuilder.action = new WebViewSingleInstanceAction(this, 5);
        sendJsCommendBuilder.subscribe();
    }

    /**
     * Passes a WeChat share event to the page as {"action":"ACTION_SHARE_H5"}.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(ShareWeChatEvent event) {
        JSONObject object = new JSONObject();
        try {
            object.put("action", "ACTION_SHARE_H5");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        sendNativeCommend2(object.toString());
    }

    /**
     * Lays the content out under a transparent status bar, then picks the header from TITLE_TYPE.
     * TITLE_TYPE_TRANSPARENT shows the transparent header. NO_TITLE_BAR also hides the status bar
     * view and the right button. Any other value shows the normal title. hideBack=true in the URL
     * hides every header view in the first two modes, and any exception falls back to the normal
     * title.
     */
    public final void setupTitleBar(String loadUrl) {
        try {
            View decorView = getWindow().getDecorView();
            decorView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
            getWindow().setStatusBarColor(Color.TRANSPARENT);
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            String titleType = getIntent().getStringExtra("TITLE_TYPE");
            if (TextUtils.equals(titleType, "TITLE_TYPE_TRANSPARENT")) {
                titleView.setVisibility(View.GONE);
                transparentTitleView.setVisibility(View.VISIBLE);
                if(loadUrl.contains("hideBack=true")){
                    titleView.setVisibility(View.GONE);
                    transparentRightView.setVisibility(View.GONE);
                    transparentTitleView.setVisibility(View.GONE);
                }
            } else if (TextUtils.equals(titleType, "NO_TITLE_BAR")) {
                statusBarView.setVisibility(View.GONE);
                titleView.setVisibility(View.GONE);
                transparentTitleView.setVisibility(View.VISIBLE);
                transparentRightView.setVisibility(View.GONE);
                if(loadUrl.contains("hideBack=true")){
                    titleView.setVisibility(View.GONE);
                    transparentRightView.setVisibility(View.GONE);
                    transparentTitleView.setVisibility(View.GONE);
                }
            } else {
                titleView.setVisibility(View.VISIBLE);
                transparentTitleView.setVisibility(View.GONE);
            }
        } catch (Exception e) {
            e.printStackTrace();
            titleView.setVisibility(View.VISIBLE);
            transparentTitleView.setVisibility(View.GONE);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(WebToNativeHideEvent event) {
        if (titleView != null) {
            titleView.hideRight();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(RNNativeEvent.RNShowWebEvent event) {
        // Brings the component named here to the front while this screen stays in place.
        ComponentName componentName = new ComponentName(this.getPackageName(), "com.quavonor.MainActivity");
        Intent intent = new Intent().setComponent(componentName);
        intent.setFlags(Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT);
        this.startActivity(intent);


    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(RNNativeEvent.RNWebRefreshEvent event) {
        // Forwards the event's JSON to the page as a native command; a null payload is ignored.
        JSONObject object = event.event;
        if (object != null) {
            sendNativeCommend2(object.toString());
        }
    }

    /**
     * Frees the drawing cache that onCreate enabled; any error is swallowed.
     */
    public final void clearDrawingCache() {
        try {
            if (webView != null) {
                webView.destroyDrawingCache();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(JsReceiveNotifyPage page) {
        if (webView != null) {
            // JSONObject.quote turns the params text into a JavaScript string literal, so {"a":1}
            // becomes "{\"a\":1}" and quotes inside it cannot break the call. A null params
            // arrives as the text null.
            webView.evaluateJavascript("javascript: receiveNotifyPage(" + JSONObject.quote(String.valueOf(page.params)) + ")", null);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(FinishConversationEvent event) {
        this.finish();
    }


    /**
     * The common path for native-to-page commands. It quotes the command as a string literal and
     * calls the page's sendNativeCommend with it, and does nothing once release has cleared the
     * web view.
     */
    public final void sendNativeCommend2(String commend) {
        if (webView != null) {
            LogStringUtils.debugLogConcat("sendNativeCommend: ", commend, "WebViewSingleInstanceActivity");
            webView.evaluateJavascript("javascript:sendNativeCommend(" + JSONObject.quote(commend) + ")", null);

        }
    }

    /**
     * Maps a digit from 0 to 9 to its drawable; any other value, such as 12 or -1, falls back to
     * the 0 drawable.
     */
    public final int getShareNumberResource(int number) {
        if (number == 0) {
            return R.drawable.ic_share_number_0;
        } else if (number == 1) {
            return R.drawable.ic_share_number_1;
        } else if (number == 2) {
            return R.drawable.ic_share_number_2;
        } else if (number == 3) {
            return R.drawable.ic_share_number_3;
        } else if (number == 4) {
            return R.drawable.ic_share_number_4;
        } else if (number == 5) {
            return R.drawable.ic_share_number_5;
        } else if (number == 6) {
            return R.drawable.ic_share_number_6;
        } else if (number == 7) {
            return R.drawable.ic_share_number_7;
        } else if (number == 8) {
            return R.drawable.ic_share_number_8;
        } else if (number == 9) {
            return R.drawable.ic_share_number_9;
        }
        return R.drawable.ic_share_number_0;
    }

    /**
     * Looked up again on each showGiftRank call; tryShowShareImage uses it, so it must not run
     * before showGiftRank.
     */
    public ConstraintLayout shareView;

    /**
     * Empty titles and titles containing a dot, such as page.html, are ignored, and the previous
     * title stays.
     */
    public final void setTitleText(String title) {
        if (!TextUtils.isEmpty(title) && !title.contains(".")) {
            titleView.setTitle(title);
        }
    }

    /**
     * Readiness of the three share card images. showGiftRank resets them, and tryShowShareImage
     * acts only when all three are true.
     */
    public Boolean giftImageReady = false;
    public Boolean headImageReady = false;
    public Boolean rankImageReady = false;

    /**
     * Parses the rank JSON, resets the readiness flags and fills the share card. Rank 1 loads a
     * top background image. Other ranks show one or two digit drawables and count as ready at
     * once. Gift and avatar images load through Glide. Each success, or each failure that is
     * allowed, marks its flag and calls tryShowShareImage, so whichever load finishes last opens
     * the share screen.
     */
    public final void showGiftRank(String params) {

        JSActionRank rank = GsonTurnToolKit.fromJsonOrFastjson(JSActionRank.class, params);
        giftImageReady = false;
        headImageReady = false;
        rankImageReady = false;
        shareView = findViewById(R.id.cl_share_view);
        HeadDecorView shareHead = findViewById(R.id.share_head);
        TextView shareName = findViewById(R.id.share_name);
        TextView shareGiftName = findViewById(R.id.share_gift_name);
        TextView rankName = findViewById(R.id.rank_name);
        ImageView livGift = findViewById(R.id.liv_gift);
        ImageView livNumberOne = findViewById(R.id.liv_number_one);
        ImageView livNumberTwo = findViewById(R.id.liv_number_two);
        ImageView livShareOneTop = findViewById(R.id.liv_share_one_top);
        ImageView livTopBgOne = findViewById(R.id.liv_top_bg_one);
        ImageView livTopBg = findViewById(R.id.liv_top_bg);
        Executor mainExecutor = Executors.mainThreadExecutor();
        if (rank.rank == 1) {
            livShareOneTop.setVisibility(View.VISIBLE);
            livTopBgOne.setVisibility(View.VISIBLE);
            livTopBg.setVisibility(View.INVISIBLE);
            livNumberOne.setVisibility(View.GONE);
            livNumberTwo.setVisibility(View.GONE);
            if (ToolKit.isSimplifiedChinese) {
                livShareOneTop.setImageResource(R.drawable.ic_share_number_one_simple);
            } else {
                livShareOneTop.setImageResource(R.drawable.ic_share_number_one_complicated);
            }

            RequestBuilder<Bitmap> listener = Glide.with(shareView.getContext())
                    .asBitmap()
                    .error(R.mipmap.default_head)
                    .listener(new RequestListener<Bitmap>() {
                        @Override
                        public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Bitmap> target, boolean isFirstResource) {
                            // A failed top image still counts as ready and is shown as
                            // transparent, so it does not block the share.
                            rankImageReady = true;
                            livTopBgOne.setImageResource(android.R.color.transparent);
                            tryShowShareImage();
                            // Returning false lets Glide go on to its error image and target as
                            // usual.
                            return false;
                        }

                        @Override
                        public boolean onResourceReady(Bitmap resource, Object model, Target<Bitmap> target, DataSource dataSource, boolean isFirstResource) {
                            // Returning false lets the bitmap reach the SimpleTarget below, which
                            // sets the flag.
                            return false;
                        }
                    })
                    .load(rank.top1_image);
            listener.into(new SimpleTarget<Bitmap>() {
                @Override
                public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                    livTopBgOne.setImageBitmap(resource);
                    rankImageReady = true;
                    tryShowShareImage();
                }
            });

        } else if (rank.rank < 10) {
            // One-digit rank: 7, for example, shows only livNumberOne with the 7 drawable. The
            // second digit view is made visible and then hidden again.
            livShareOneTop.setVisibility(View.GONE);
            livTopBgOne.setVisibility(View.GONE);
            livTopBg.setVisibility(View.VISIBLE);
            livNumberOne.setVisibility(View.VISIBLE);
            livNumberTwo.setVisibility(View.VISIBLE);
            rankImageReady = true;
            livNumberTwo.setVisibility(View.GONE);
            livNumberOne.setImageResource(getShareNumberResource(rank.rank));
        } else {
            // Two digits: 27 gives 27 / 10 = 2 and 27 - 2*10 = 7. For 100 or more the tens value
            // is above 9, so the first digit shows the 0 drawable.
            livShareOneTop.setVisibility(View.GONE);
            livTopBgOne.setVisibility(View.GONE);
            livTopBg.setVisibility(View.VISIBLE);
            livNumberOne.setVisibility(View.VISIBLE);
            livNumberTwo.setVisibility(View.VISIBLE);
            rankImageReady = true;
            livNumberTwo.setVisibility(View.VISIBLE);
            livNumberOne.setImageResource(getShareNumberResource(rank.rank / 10));
            livNumberTwo.setImageResource(getShareNumberResource(rank.rank - (rank.rank / 10) * 10));
        }
        shareName.setText(rank.user_name);
        shareGiftName.setText(rank.gift_name + "  " + rank.gift_count);
        rankName.setText(rank.rank_name);
        shareView.setOnClickListener(new WebViewActionClickListener(this, 1));
        RequestBuilder<Bitmap> listener = Glide.with(shareView.getContext())
                .asBitmap()
                .listener(new RequestListener<Bitmap>() {
                    @Override
                    public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Bitmap> target, boolean isFirstResource) {
                        // A gift load failure only shows a toast. giftImageReady stays false, so
                        // no share screen opens for this call.
                        ToastToolKit.showSafe("网络异常");
                        return false;
                    }

                    @Override
                    public boolean onResourceReady(Bitmap resource, Object model, Target<Bitmap> target, DataSource dataSource, boolean isFirstResource) {
                        return false;
                    }
                })
                .load(rank.gift_image);
        listener.into(new SimpleTarget<Bitmap>() {
            @Override
            public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                livGift.setImageBitmap(resource);
                giftImageReady = true;
                tryShowShareImage();
            }
        });
        RequestBuilder<Bitmap> headListener = Glide.with(shareView.getContext())
                .asBitmap()
                .error(R.mipmap.default_head)
                .listener(new RequestListener<Bitmap>() {
                    @Override
                    public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Bitmap> target, boolean isFirstResource) {
                        // A failed avatar still counts as ready, with the default_head error image
                        // shown in its place.
                        headImageReady = true;
                        tryShowShareImage();
                        return false;
                    }

                    @Override
                    public boolean onResourceReady(Bitmap resource, Object model, Target<Bitmap> target, DataSource dataSource, boolean isFirstResource) {
                        return false;
                    }
                })
                .load(rank.user_image);
        headListener.into(new SimpleTarget<Bitmap>() {
            @Override
            public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                shareHead.setImageBitmap(resource);
                headImageReady = true;
                tryShowShareImage();
            }
        });
    }

    /**
     * Runs after each image callback, and only the last of the three to arrive passes the check.
     * The card is visible only around the call that hands it to ShareViewShotActivity; it is then
     * set INVISIBLE, which keeps its layout space.
     */
    public final void tryShowShareImage() {
        if (!giftImageReady || !headImageReady || !rankImageReady) {
            return;
        } else {
            shareView.setVisibility(View.VISIBLE);
            ShareViewShotActivity.launchWithSquareFlag(WebViewSingleInstanceActivity.this, shareView, false);
            shareView.setVisibility(View.INVISIBLE);
        }
    }

}
