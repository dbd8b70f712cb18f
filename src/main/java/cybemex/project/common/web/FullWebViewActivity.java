/*
 * Hosts a full-screen WebView that loads the URL from the intent's "LOAD_URL" extra, and lets the
 * page drive the app through a script object named "WereWolf". URL and headers are shaped by
 * GlobalDecorateManager's header decorator when one is set, both in onCreate and again in
 * onNewIntent. Page requests flow out through the bridge methods, the unified-bridge handlers and
 * the Rx subscriptions, while native results flow back in through sendNativeCommand and
 * sendBridgeMessage. The file chooser runs ChromeClient.onShowFileChooser, then a storage
 * permission request, then launchFileChooser, and ends in onActivityResult under request code 1.
 * Teardown lives in release(), which both finish() and onDestroy() call; the released flag makes
 * only the first call do work.
 */
package cybemex.project.common.web;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.webkit.JavascriptInterface;
import android.webkit.JsPromptResult;
import android.webkit.JsResult;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.activity.OnBackPressedCallback;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.FileProvider;

import cn.sytarex.support.ShareTools;

import com.R;
import com.garteria.PLog;
import com.garteria.RxToolKit;
import com.garteria.ToastToolKit;
import com.garteria.picture.ImageLoader;
import com.github.ybq.android.spinkit.SpinKitView;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.norvenex.transport.Constant;
import com.norvenex.transport.GlobalDecorateManager;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;

import de.hdodenhof.circleimageview.CircleImageView;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import cybemex.project.ProjectConfig;
import cybemex.project.chat.utils.BluetoothPermissionUtil;
import cybemex.project.common.activity.SafeActivity;
import cybemex.project.common.config.IsTouristDestroyEvent;
import cybemex.project.common.engine.RoomSocketEngineHelper;
import cybemex.project.common.event.ShareWeChatEvent;
import cybemex.project.common.event.WebViewEvent;
import cybemex.project.common.manager.ApiManager;
import cybemex.project.common.model.RefreshCpInfo;
import cybemex.project.common.model.couple.CoupleInfoResult;
import cybemex.project.common.pay.google.v2.BillingManager;
import cybemex.project.common.union.UnifiedBridge;
import cybemex.project.common.union.UnifiedBridgeFilterImpl;
import cybemex.project.common.union.UnifiedBridgeJSEvent;
import cybemex.project.common.utils.MessageUtils;
import cybemex.project.common.utils.ReportEventUtils;
import cybemex.project.common.utils.ShareMedia;
import cybemex.project.common.utils.Utils;
import cybemex.project.common.utils.ViewTools;
import cybemex.project.common.view.DotAnimTextView;
import cybemex.project.common.view.WereWolfWebView;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

import unnamed.CallbackRouter2;
import unnamed.CommonHelper;
import unnamed.LogStringUtils;
import unnamed.FullWebViewAction;
import unnamed.FullWebViewCallback;
import unnamed.FullWebViewClickListener;
import unnamed.FullWebViewEventHandler;
import unnamed.GeneralUtils;
import unnamed.SkuDetailsResponseListener;
import unnamed.RoomEventAction;
import unnamed.RunnableDispatcher;
import unnamed.TextBuildUtils;

/**
 * 全屏的WebView
 */
public class FullWebViewActivity extends SafeActivity implements View.OnClickListener, UMShareListener {

    /** The object the page's script calls ("WereWolf"); tasks it posts reach the screen through activity. */
    public static class JsBridge {
        public final FullWebViewActivity activity;

        /**
         * Anonymous subclasses built in onCreate pass this activity here, so the bridge's tasks
         * can reach views once they run on the main thread.
         */
        public JsBridge(FullWebViewActivity activity) {
            this.activity = activity;
        }
    }

    public static final int DEFAULT_INDEX = 0;
    // The file chooser's request code, checked in onActivityResult.
    public static final int REQUEST_CODE = 1;

    public ImageView backActionView;
    public WereWolfWebView webView;
    public BillingManager billingManager;

    /**
     * Read from "LOAD_URL" in onCreate and replaced in onNewIntent. The needDraw check and
     * isNotVisitMode call contains on it, so a missing extra throws in onCreate, where the catch
     * finishes the activity.
     */
    public String loadUrl;
    /**
     * Read from "LOAD_COUPLE" and passed to ApiManager.getCoupleInfo on every onResume, so a new
     * intent changes whose couple info is fetched next.
     */
    public String coupleExtra;//couple
    /**
     * Only reload() touches this flag here, setting it back to false.
     */
    public boolean reloading;
    /**
     * Volatile so a write from another thread is seen by release, which resets the sender and
     * drops it.
     */
    public volatile WebDecorGpuSender decorGpuSender;
    /**
     * Set true by onPageStarted and by reload.
     */
    public boolean pageLoading = false;
    /**
     * Both tasks are posted on backActionView in onCreate, after 5000 ms and 60000 ms. release
     * removes them from that same view, so neither can run after teardown.
     */
    public final FullWebViewAction backTimeoutTask = new FullWebViewAction(this, 1);
    public final FullWebViewAction closeTimeoutTask = new FullWebViewAction(this, 2);

    public View transparentTitleView;
    public ImageView transparentBackView;
    public View transparentRightView;
    public SpinKitView progressBar;
    /**
     * Guards release so it does its work once, even though finish() and onDestroy() both call it.
     */
    public boolean released = false;
    public ViewGroup mainContainer;
    public View bottomContainer;
    public View placeholderView;

    /**
     * When true, back always closes the screen instead of walking the page history.
     */
    public boolean finishOnBack = false;
    /**
     * Emptied in release before the WebView is detached and destroyed.
     */
    public ConstraintLayout webViewContainer;
    //CoupleInfo
    public CoupleInfoResult coupleInfo;
    public TextView coupleDayText;
    public ImageView cpAnim;
    public DotAnimTextView cpTextAnim;
    public TextView cpText;
    /**
     * Started in initCpViews. release stops it and clears its callback only while it is still
     * running.
     */
    public AnimationDrawable cpLoadingDrawable;
    public Animation houseAnim;
    public ImageView cpBg;
    public CircleImageView headLeftAvatar;
    public CircleImageView headRightAvatar;
    public ImageView headLeftDecor;
    public ImageView headRightDecor;
    public ImageView ringDecor;
    public View shareTopView;
    public View shareBottomView;
    //shareButtons
    public View wechatButton;
    public View wechatGroupButton;
    public View qqButton;
    public View lineButton;
    public View facebookButton;
    //bridges
    public UnifiedBridgeFilterImpl bridgeFilter;
    /**
     * The page's pending file request. onActivityResult delivers one result to it and then nulls
     * it, so the same callback never gets two values.
     */
    public ValueCallback filePathCallback;
    /**
     * Path of the photo file made for a camera capture, with a "file:" prefix. onActivityResult
     * falls back to it when the result intent carries no data URI.
     */
    public String cameraPhotoPath;

    /**
     * release runs right after super.finish, so the WebView and its registrations go away at once
     * rather than at onDestroy. The later call from onDestroy finds released set and returns.
     */
    @Override
    public final void finish() {
        super.finish();
        release();
    }


    /**
     * EventBus delivers this on the main thread; any posted IsTouristDestroyEvent closes the
     * screen.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void isTouristDestroy(IsTouristDestroyEvent isTouristDestroyEvent) {
        finish();
    }

    /**
     * Checks run in a fixed order: the finishOnBack override first, then a WebView already
     * released (null), then page history. With two pages visited, the first back goes to the
     * earlier page and the second closes the screen.
     */
    public final void handleBack() {
        if (finishOnBack) {
            finish();
            return;
        }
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

    /**
     * Every result goes first to UMShareAPI, so the share SDK sees its own results whatever the
     * code. Code 2 stops there. Code 1 with a pending page callback is answered here. Anything
     * else, including code 1 with no pending callback, goes to super. A Throwable from any step is
     * caught here and does not escape the method.
     */
    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        PLog.a("FullWebViewActivity", "onActivityResult");
        try {
            UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
            if (requestCode == 2) {
                return;
            }
            // Stays null unless the user confirmed; a null result tells the WebView that the file
            // pick was cancelled.
            Uri[] results = null;
            if (requestCode == 1 && null != filePathCallback) {
                if (resultCode == Activity.RESULT_OK) {
                    if (data == null) {
                        // With no data intent, the camera's output file is the only possible
                        // result, provided launchFileChooser created one.
                        if (cameraPhotoPath != null) {
                            PLog.d("camera_photo_path", cameraPhotoPath);
                            results = new Uri[]{Uri.parse(cameraPhotoPath)};
                        }
                    } else {
                        // A gallery pick comes back as a data URI. An intent with no data string
                        // falls back to the camera file.
                        String dataString = data.getDataString();
                        PLog.d("camera_dataString", dataString);
                        if (dataString != null) {
                            results = new Uri[]{Uri.parse(dataString)};
                        } else if (cameraPhotoPath != null) {
                            results = new Uri[]{Uri.parse(cameraPhotoPath)};
                        }
                    }
                }
                // Called even when results is null, so a cancelled or empty pick still settles the
                // page's request. Clearing the field afterwards blocks a second delivery.
                filePathCallback.onReceiveValue(results);
                filePathCallback = null;
                ReportEventUtils.reportUpLoadChangeFace("dress");
            } else {
                super.onActivityResult(requestCode, resultCode, data);
            }
        } catch (Throwable t) {
            PLog.d("FullWebViewActivity", "onActivityResult error: " + t.getMessage());
        }
    }

    @Override
    public final void onActivityWindowInitFinish() {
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

    /**
     * All five share buttons first record the chosen platform in ShareMedia. WeChat, WeChat
     * Moments and Facebook only check that the target app is available, showing a toast if it is
     * not. QQ and LINE also request storage permission, passing CallbackRouter2 with codes 12 and
     * 13. A tap on main_container closes the share overlay and tells the page
     * "SHOW_YOURSELF_DONE".
     */
    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.id_wechat) {
            ShareMedia.getShareMedia().setShareMediaType(SHARE_MEDIA.WEIXIN);
            if (!ShareTools.isShareTargetAvailable(this, "share_through_weixin")) {
                ToastToolKit.showSafe(MessageUtils.getString(R.string.share_error));
            }
        } else if (v.getId() == R.id.id_wechat_group) {
            ShareMedia.getShareMedia().setShareMediaType(SHARE_MEDIA.WEIXIN_CIRCLE);
            if (!ShareTools.isShareTargetAvailable(this, "share_through_weixin")) {
                ToastToolKit.showSafe(MessageUtils.getString(R.string.share_error));
            }
        } else if (v.getId() == R.id.id_qq) {
            ShareMedia.getShareMedia().setShareMediaType(SHARE_MEDIA.QQ);
            if (ShareTools.isShareTargetAvailable(this, "share_through_qq")) {
                BluetoothPermissionUtil.requestStoragePermissionFromActivity(this, new CallbackRouter2(this, 12));
            } else {
                ToastToolKit.showSafe(MessageUtils.getString(R.string.share_error));
            }
        } else if (v.getId() == R.id.id_line) {
            ShareMedia.getShareMedia().setShareMediaType(SHARE_MEDIA.LINE);
            if (ShareTools.isShareTargetAvailable(FullWebViewActivity.this, "share_through_line")) {
                BluetoothPermissionUtil.requestStoragePermissionFromActivity(this, new CallbackRouter2(this, 13));
            } else {
                ToastToolKit.showSafe(MessageUtils.getString(R.string.share_error));
            }
        } else if (v.getId() == R.id.id_facebook) {
            ShareMedia.getShareMedia().setShareMediaType(SHARE_MEDIA.FACEBOOK);
            if (!ShareTools.isShareTargetAvailable(FullWebViewActivity.this, "share_through_facebook")) {
                ToastToolKit.showSafe(MessageUtils.getString(R.string.share_error));
            }
        } else if (v.getId() == R.id.main_container) {
            bottomContainer.setVisibility(View.GONE);
            mainContainer.removeAllViews();
            mainContainer.setVisibility(View.GONE);
            UnifiedBridge.Api().SendCommendIntoJS("SHOW_YOURSELF_DONE");
            // Frees the bitmap kept because onCreate enabled the WebView's drawing cache.
            clearDrawingCache();
        }
    }

    /**
     * Setup order matters. The back callback comes first, then window flags, then the layout, then
     * WebView settings, the bridge object and the first load, then bridge handlers and Rx
     * subscriptions. Any exception along the way is logged and the screen finishes, which runs
     * release.
     */
    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Routes system back and gestures to handleBack, so page history is walked before the
        // activity closes.
        getOnBackPressedDispatcher().addCallback(this, new OnBackPressedCallback(true) {
            @Override
            public void handleOnBackPressed() {
                handleBack();
            }
        });
        try {
            coupleExtra = getIntent().getStringExtra("LOAD_COUPLE");
            loadUrl = getIntent().getStringExtra("LOAD_URL");
            // WebView.enableSlowWholeDocumentDraw must be called before any WebView is created in
            // the process, so this check runs before setContentView inflates the layout's WebView.
            if(loadUrl.contains("needDraw=true")){
                PLog.a("FullWebViewActivity","need-draw enableSlowWholeDocumentDraw");
                WebView.enableSlowWholeDocumentDraw();
            }
            try {
                // Lets content draw under a transparent status bar. A failure here is only
                // printed, so the rest of setup still runs.
                getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
                getWindow().setStatusBarColor(Color.TRANSPARENT);
            } catch (Exception e) {
                e.printStackTrace();
            }
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD | WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON);
            setNavigationBarHeightView();
            setContentView(R.layout.activity_full_web);
            // Paired with the unregister in onDestroy; both @Subscribe methods depend on it.
            EventBus.getDefault().register(this);
            Utils.setWindowStatusBarTheme(this, true);
            Utils.setWindowStatusBarColor(this, R.color.color_00000000);
            webView = (WereWolfWebView) findViewById(R.id.webview);
            webView.setBackgroundColor(Color.parseColor("#1f1f1f"));
            backActionView = findViewById(R.id.title_view_action_back);
            // The back button starts hidden; the two delayed tasks posted next on this view are
            // the timed steps that follow.
            backActionView.setVisibility(View.GONE);
            backActionView.setOnClickListener(new FullWebViewClickListener(this, 1));
            backActionView.postDelayed(backTimeoutTask, 5000);
            backActionView.postDelayed(closeTimeoutTask, 60000);
            transparentTitleView = findViewById(R.id.transparent_titleview);
            progressBar = findViewById(R.id.progressbar);
            transparentBackView = findViewById(R.id.transparent_title_view_action_back);
            transparentRightView = findViewById(R.id.transparent_title_view_action_right);
            transparentBackView.setOnClickListener(new FullWebViewClickListener(this, 2));
            transparentRightView.setOnClickListener(new FullWebViewClickListener(this, 3));
            transparentRightView = findViewById(R.id.transparent_title_view_action_right);
            webViewContainer = findViewById(R.id.webview_container);
            shareTopView = findViewById(R.id.iv_share_top);
            shareBottomView = findViewById(R.id.iv_share_bottom);
            headLeftAvatar = findViewById(R.id.head_left);
            headLeftDecor = findViewById(R.id.head_left_decor);
            headRightAvatar = findViewById(R.id.head_right);
            headRightDecor = findViewById(R.id.head_right_decor);
            ringDecor = findViewById(R.id.ring_decor);
            coupleDayText = findViewById(R.id.couple_day);
            // Keeps a drawing cache of the page; clearDrawingCache and release destroy it to free
            // memory.
            webView.setDrawingCacheEnabled(true);
            WebSettings webSettings = webView.getSettings();


            webSettings.setRenderPriority(android.webkit.WebSettings.RenderPriority.HIGH);

            // Compatibility mode lets a secure page load some insecure subresources instead of
            // blocking all of them.
            webSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
            webSettings.setJavaScriptEnabled(true);
            webSettings.setPluginState(WebSettings.PluginState.ON);
            webSettings.setUseWideViewPort(true);
            webSettings.setSupportZoom(false);
            // Test builds use normal caching. Other builds use LOAD_NO_CACHE, so every load
            // fetches fresh content from the network.
            if (Constant.isTestEnvironment()) {
                webSettings.setCacheMode(WebSettings.LOAD_DEFAULT);
            } else {
                webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
            }
            webSettings.setDomStorageEnabled(true);
            webSettings.setAllowFileAccess(true);
            // Fixes text at 100 percent so the system font-size setting does not rescale the page
            // layout.
            webSettings.setTextZoom(100);

            webView.setWebViewClient(new CustomClient());
            // chromeClient is built during instance initialisation, so it already exists by the
            // time onCreate runs.
            webView.setWebChromeClient(chromeClient);
            if (!TextUtils.isEmpty(loadUrl) && loadUrl.contains("change_face")) {
                finishOnBack = false;
            } else
                finishOnBack = false;


            ViewTools.webViewDebug(webView);

            //initBillingServer
            billingManager = new BillingManager(this, new BillingManager.BillingManagerObserver() {
                @Override
                public void onSetupFinished() {
                    PLog.d("FullWebViewActivity", "onSetupFinished: ");
                }

                @Override
                public void onSetupError(int code) {
                    LogStringUtils.debugLogWithInt(code, "onSetupError: ", "FullWebViewActivity");
                }

                @Override
                public void onConsumeError(int code) {
                    LogStringUtils.debugLogWithInt(code, "onConsumeError: ", "FullWebViewActivity");
                }

                @Override
                public void onPurchaseFlowError(int code) {
                    LogStringUtils.debugLogWithInt(code, "onPurchaseFlowError: ", "FullWebViewActivity");
                }

                @Override
                public void onPurchasesQuery(List data) {
                    PLog.d("FullWebViewActivity", "onPurchasesQuery: ");
                }

                @Override
                public void onPurchasesQueryError(int code) {
                    LogStringUtils.debugLogWithInt(code, "onPurchasesQueryError: ", "FullWebViewActivity");
                }

                @Override
                public void onPurchasesUpdated(List purchases) {
                    PLog.d("FullWebViewActivity", "onPurchasesUpdated: ");
                }

                @Override
                public void onPurchasesUpdatedError(int error) {
                    LogStringUtils.debugLogWithInt(error, "onPurchasesUpdatedError: ", "FullWebViewActivity");
                }

                @Override
                public void onConsumeSuccess(String consumeToken) {
                    PLog.d("FullWebViewActivity", "onConsumeSuccess: ");
                }
            });

            // Bridge methods run on a WebView background thread, not the main thread. Those that
            // touch views hand a runnable to runOnUiThreadSafely instead of acting here.
            // reportEvent, getPros and getSubs do their work directly on the calling thread.
            webView.addJavascriptInterface(new JsBridge(this) {
                @JavascriptInterface
                public void buy(String url) {
                    // buy, appGoto, sendJSCommend, updateTitleColor and showUserInfo all build a
                    // JsCommandRunnable on the activity with the page's string. Only the int
                    // differs (2, 3, 0, 1 and 4), and that int selects the action, so each number
                    // must stay distinct.
                    runOnUiThreadSafely(new JsCommandRunnable(FullWebViewActivity.this, url, 2));
                }

                @JavascriptInterface
                public void enterRoom(String uri, String from, String sceneId) {
                    // Unlike the JsCommandRunnable methods, the room runnables receive the bridge
                    // object itself; the appLink variant adds one argument.
                    runOnUiThreadSafely(new EnterRoomRunnable(this, uri, from, sceneId, 1));
                }

                @JavascriptInterface
                public void enterRoomWithFrom(String uri, String from, String sceneId, String appLink) {
                    runOnUiThreadSafely(new EnterRoomRunnable(this, uri, from, sceneId, appLink, 1));
                }

                @JavascriptInterface
                public void reportEvent(String eventId) {
                    ReportEventUtils.reportType(eventId);
                }

                @JavascriptInterface
                public void appGoto(String uri) {
                    runOnUiThreadSafely(new JsCommandRunnable(FullWebViewActivity.this, uri, 3));
                }

                @JavascriptInterface
                public void sendJSCommend(String data) {
                    runOnUiThreadSafely(new JsCommandRunnable(FullWebViewActivity.this, data, 0));
                }

                @JavascriptInterface
                public void sendJSCommendToRN(String data) {
                    runOnUiThreadSafely(new RunnableDispatcher(data, 14));
                }

                @JavascriptInterface
                public void setAd(boolean needAd) {
                }

                @JavascriptInterface
                public void finishWhenGoBack() {
                    // Built with the bridge and code 2; onReceivedError uses the same runnable
                    // type with code 3.
                    runOnUiThreadSafely(new WebErrorViewRunnable(this, 2));
                }

                @JavascriptInterface
                public void getPros(String data) {
                    CommonHelper.logInfoConcatenated("getPros: ", data, "FullWebViewActivity");
                    // On the "huawei" channel, prices come from Utils with handler code 6. Every
                    // other channel queries BillingManager through sendBill.
                    if (TextUtils.equals(ProjectConfig.channel, "huawei")) {//华为平台，获取商品Id
                        Utils.getHuaWeiCommodityPriceList(data, FullWebViewActivity.this, new FullWebViewEventHandler(FullWebViewActivity.this, 6));
                    } else {//其他平台获取商品列表
                        sendBill(data);
                    }
                }

                @JavascriptInterface
                public void getSubs(String data) {
                    CommonHelper.logInfoConcatenated("getSubs: ", data, "FullWebViewActivity");
                    sendSubBill(data);
                }

                @JavascriptInterface
                public void purchase(String productId, String productType) {
                    runOnUiThreadSafely(new PurchaseTask(1, this, productId, productType));
                }

                @JavascriptInterface
                public void updateTitleColor(String color) {
                    runOnUiThreadSafely(new JsCommandRunnable(FullWebViewActivity.this, color, 1));
                }

                @JavascriptInterface
                public void showUserInfo(String userId) {
                    runOnUiThreadSafely(new JsCommandRunnable(FullWebViewActivity.this, userId, 4));
                }
            }, "WereWolf");

            Map<String, String> extraHeaders = new HashMap<>();
            // Defaults to true when the extra is absent. True calls decorateParams; false calls
            // decorateHeaderParams. Without a decorator, the headers stay empty and the URL loads
            // unchanged.
            boolean needToken = getIntent().getBooleanExtra("LOAD_WITH_TOKEN", true);
            if (GlobalDecorateManager.INSTANCE.getHeaderDecorate() != null) {
                if (needToken) {
                    GlobalDecorateManager.INSTANCE.getHeaderDecorate().decorateParams((HashMap) extraHeaders);
                } else {
                    GlobalDecorateManager.INSTANCE.getHeaderDecorate().decorateHeaderParams((HashMap) extraHeaders);
                }
            }
            PLog.a("FullWebViewActivity", "loadUrl = " + loadUrl);
            if (GlobalDecorateManager.INSTANCE.getHeaderDecorate() != null) {
                webView.loadUrl(GlobalDecorateManager.INSTANCE.getHeaderDecorate().decorateUrl(loadUrl), extraHeaders);
            } else {
                webView.loadUrl(loadUrl, extraHeaders);
            }

            // Reuses an existing filter, so the instance registered here is the one release later
            // unregisters.
            if (bridgeFilter == null) {
                bridgeFilter = new UnifiedBridgeFilterImpl(this);
            }
            UnifiedBridge.RegisterFilter(bridgeFilter);

            registerRxEvents();

            //RegisterBridgeSub
            UnifiedBridge.RegisterHandler(this, "game_record_user_info", new FullWebViewEventHandler(this, 0), false);
            UnifiedBridge.RegisterHandler(this, "reportAdjuestEvent", new RoomEventAction(7), false);
            UnifiedBridge.RegisterHandler(this, "ACTION_QUERY_FRIENDS_IN_TIME", new FullWebViewEventHandler(this, 1), false);

            // The overlay that onClick closes when tapped.
            mainContainer = findViewById(R.id.main_container);
            mainContainer.setOnClickListener(this);
            initShareButtons();
            initCpViews();
        } catch (Exception e) {
            PLog.e("FullWebViewActivity", "onCreate error", e);
            finish();
        }
    }

    /**
     * Every page event is passed on rather than handled inline. Page finish becomes WebClientTask
     * code 2, a load error becomes WebErrorViewRunnable code 3, and a link with a scheme other
     * than "jsbridge" becomes WebClientTask code 3.
     */
    public class CustomClient extends WebViewClient {

        /** The activity whose page this client serves. */
        public final FullWebViewActivity activity = FullWebViewActivity.this;
        public static final int ZERO = 0;

        @Override
        public void onPageFinished(WebView view, String url) {
            PLog.a("FullWebViewActivity", "onPageFinished: ");
            runOnUiThreadSafely(new WebClientTask(this, view, 2));
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            PLog.a("FullWebViewActivity", "onPageStarted: ");
            // Runs on the callback thread and only sets the flag; no views change here.
            pageLoading = true;
        }

        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            LogStringUtils.debugLogWithInt(errorCode, "onReceivedError: ", "FullWebViewActivity");
            runOnUiThreadSafely(new WebErrorViewRunnable(this, 3));
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            PLog.a("FullWebViewActivity", "shouldOverrideUrlLoading: ");
            Uri uri = Uri.parse(url);
            if (null != uri && null != uri.getScheme()) {
                if (!uri.getScheme().equals("jsbridge")) {
                    runOnUiThreadSafely(new WebClientTask(this, url, 3));
                }
            }
            return true;
        }
    }

    ;
    /**
     * The single chrome client instance that onCreate installs on the WebView.
     */
    public final WebChromeClient chromeClient = new ChromeClient();

    /** The page's chrome client; the file chooser's permission steps reach the activity through it. */
    public class ChromeClient extends WebChromeClient {
        public static final int DEFAULT_INDEX = 0;
        public final FullWebViewActivity activity = FullWebViewActivity.this;

        /**
         * Shows the spinner while a load is under way and hides it when loading completes. At 40
         * it becomes visible if it was gone; at 100 or more it hides. Nothing happens once the
         * WebView or the spinner is null.
         */
        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            super.onProgressChanged(view, newProgress);
            if (null != webView && null != progressBar) {
                if (newProgress >= 100) {
                    progressBar.setVisibility(View.GONE);
                } else {
                    if (progressBar.getVisibility() == View.GONE) {
                        progressBar.setVisibility(View.VISIBLE);
                    }
                }
            }
        }

        @Override
        public void onReceivedTitle(WebView view, String title) {
            super.onReceivedTitle(view, title);
            if (null == webView) {
                return;
            }
            // Uses the WebView's current title, not the title argument; the call is skipped after
            // release nulls the view.
            FullWebViewActivity.this.setTitle(webView.getTitle());
        }

        @Override
        public boolean onJsAlert(WebView view, String url, String message, JsResult result) {
            PLog.d("FullWebViewActivity", "onJsAlert: url = " + url + ", message = " + message);
            // Dialog callbacks only log and then defer to the default behaviour.
            return super.onJsAlert(view, url, message, result);
        }

        @Override
        public boolean onJsConfirm(WebView view, String url, String message, JsResult result) {
            PLog.d("FullWebViewActivity", "onJsConfirm: url = " + url + ", message = " + message);
            return super.onJsConfirm(view, url, message, result);
        }

        @Override
        public boolean onJsPrompt(WebView view, String url, String message, String defaultValue, JsPromptResult result) {
            PLog.d("FullWebViewActivity", "onJsPrompt: url = " + url + ", message = " + message + ", defaultValue = " + defaultValue);
            return super.onJsPrompt(view, url, message, defaultValue, result);
        }

        /**
         * Returning true takes ownership of filePathCallback, which must later receive a value.
         * Storage permission is requested first; FileChooserPermissionListener carries the
         * callback and code 0 to the next step.
         */
        @Override
        public boolean onShowFileChooser(WebView mWebView, ValueCallback<Uri[]> filePathCallback, FileChooserParams fileChooserParams) {
            BluetoothPermissionUtil.requestStoragePermissionFromActivity(FullWebViewActivity.this, new FileChooserPermissionListener(this, filePathCallback, 0));
            return true;
        }

        /**
         * Offers a camera capture as an extra choice only when a camera app resolves and a temp
         * file can be made. The main choice is an image pick through ACTION_GET_CONTENT. The
         * chooser starts with request code 1, so onActivityResult answers it.
         */
        public final void launchFileChooser() {
            Intent takePictureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            if (takePictureIntent.resolveActivity(getPackageManager()) != null) {
                File photoFile = null;
                try {
                    // createImageFile also stores the file's path in cameraPhotoPath, so the
                    // putExtra below sees that path.
                    photoFile = createImageFile(FullWebViewActivity.this);
                    takePictureIntent.putExtra("PhotoPath", cameraPhotoPath);
                } catch (Exception ex) {
                    PLog.e("WebViewSetting", "Unable to create Image File", ex);
                }
                if (photoFile != null) {
                    // The camera writes through a FileProvider content URI, but the stored path
                    // keeps the "file:" form that onActivityResult parses. The authority must be
                    // the package name plus ".provider", or getUriForFile throws.
                    cameraPhotoPath = "file:" + photoFile.getAbsolutePath();
                    Uri photoURI = FileProvider.getUriForFile(FullWebViewActivity.this,
                            getApplicationContext().getPackageName() + ".provider",
                            photoFile);
                    takePictureIntent.putExtra(MediaStore.EXTRA_OUTPUT, photoURI);
                    System.out.println(cameraPhotoPath);
                } else {
                    // Without an output file, the chooser offers no camera entry.
                    takePictureIntent = null;
                }
            }

            Intent contentSelectionIntent = new Intent(Intent.ACTION_GET_CONTENT);
            contentSelectionIntent.addCategory(Intent.CATEGORY_OPENABLE);
            contentSelectionIntent.setType("image/*");

            Intent[] intentArray;
            if (takePictureIntent != null) {
                intentArray = new Intent[]{takePictureIntent};
                System.out.println(takePictureIntent);
            } else {
                // An empty array leaves the chooser with the content pick alone.
                intentArray = new Intent[0];
            }

            Intent chooserIntent = new Intent(Intent.ACTION_CHOOSER);
            chooserIntent.putExtra(Intent.EXTRA_INTENT, contentSelectionIntent);
            chooserIntent.putExtra(Intent.EXTRA_TITLE, "Image Chooser");
            chooserIntent.putExtra(Intent.EXTRA_INITIAL_INTENTS, intentArray);
            FullWebViewActivity.this.startActivityForResult(chooserIntent, 1);
        }

    }

    /**
     * Creates "image-<random UUID>", plus createTempFile's own suffix and ".jpg", in the app's
     * external pictures folder. It records the path on the activity as a side effect. When
     * external storage is unavailable, getExternalFilesDir returns null and the exists call
     * throws; launchFileChooser catches that and drops the camera entry.
     */
    public static File createImageFile(FullWebViewActivity activity) throws IOException {
        String imageFileName = "image-" + UUID.randomUUID().toString();
        File storageDir = activity.getExternalFilesDir(Environment.DIRECTORY_PICTURES);
        if (!storageDir.exists() && !storageDir.isDirectory()) {
            storageDir.mkdirs();
        }
        File imageFile = File.createTempFile(imageFileName, ".jpg", storageDir);
        activity.cameraPhotoPath = "file:" + imageFile.getAbsolutePath();
        return imageFile;
    }


    /**
     * Unregisters from EventBus first. release does nothing more here if finish already ran it.
     */
    @Override
    public final void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        release();
    }

    //分享微信
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(ShareWeChatEvent event) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("action", "ACTION_SHARE_H5");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        sendNativeCommand(jsonObject.toString());
    }


    /**
     * Reuses the live WebView for a new URL, applying the same header rules as onCreate. A missing
     * URL, or a WebView already released, closes the screen instead. The needDraw check is not
     * repeated here.
     */
    @Override
    public final void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        PLog.a("FullWebViewActivity", "onNewIntent");
        loadUrl = intent.getStringExtra("LOAD_URL");
        if (null == webView || TextUtils.isEmpty(loadUrl)) {
            finish();
            return;
        }
        coupleExtra = intent.getStringExtra("LOAD_COUPLE");
        Map<String, String> extraHeaders = new HashMap<>();
        boolean needToken = intent.getBooleanExtra("LOAD_WITH_TOKEN", true);
        if (GlobalDecorateManager.INSTANCE.getHeaderDecorate() != null) {
            if (needToken) {
                GlobalDecorateManager.INSTANCE.getHeaderDecorate().decorateParams((HashMap) extraHeaders);
            } else {
                GlobalDecorateManager.INSTANCE.getHeaderDecorate().decorateHeaderParams((HashMap) extraHeaders);
            }
        }
        PLog.a("FullWebViewActivity", "loadUrl = " + loadUrl);
        if (GlobalDecorateManager.INSTANCE.getHeaderDecorate() != null) {
            webView.loadUrl(GlobalDecorateManager.INSTANCE.getHeaderDecorate().decorateUrl(loadUrl), extraHeaders);
        } else {
            webView.loadUrl(loadUrl, extraHeaders);
        }
    }

    /**
     * Asks the page to refresh its couple info, then fetches it natively. The fetch passes
     * coupleExtra and whether the URL is outside visit mode.
     */
    @Override
    public final void onResume() {
        super.onResume();
        PLog.j("FullWebViewActivity", "refreshCpInfo: ");
        webView.evaluateJavascript("javascript:window.refreshCpInfo()", null);
        //Visit Mode
        ApiManager.getCoupleInfo(new FullWebViewCallback(this), coupleExtra, isNotVisitMode());
    }

    /**
     * Wires every share button to onClick, which tells the buttons apart by view id.
     */
    public final void initShareButtons() {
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
     * Starts the loading frame animation as soon as the views are found; release stops it.
     */
    public final void initCpViews() {
        cpBg = findViewById(R.id.cp_bg);
        cpAnim = findViewById(R.id.cp_anim);
        cpText = findViewById(R.id.cp_text);
        cpTextAnim = findViewById(R.id.cp_text_anim);
        cpLoadingDrawable = (AnimationDrawable) getResources().getDrawable(R.drawable.drawable_cp_loading_anim);
        houseAnim = AnimationUtils.loadAnimation(this, R.anim.anim_cp_house);
        ImageLoader.loadTopCornerBg750(this, R.drawable.loading_bj, cpBg);
        cpAnim.setImageDrawable(cpLoadingDrawable);
        cpLoadingDrawable.start();
    }

    /**
     * Each event type goes to FullWebViewEventHandler with its own code, 2 to 5. Codes 0, 1 and 6
     * are used by the bridge handlers and the price lookup, so each code maps to one source.
     */
    public final void registerRxEvents() {
        RxToolKit.forObject(WebViewEvent.WebViewPayResultEvent.class, this)
                .action(new FullWebViewEventHandler(this, 2))
                .subscribe2();
        RxToolKit.forObject(UnifiedBridgeJSEvent.class, this)
                .action(new FullWebViewEventHandler(this, 3))
                .subscribe2();
        RxToolKit.forObject(RefreshCpInfo.class, this)
                .action(new FullWebViewEventHandler(this, 4))
                .subscribe2();
        RxToolKit.forObject(UnifiedBridgeJSEvent.SendJsCommend.class, this)
                .action(new FullWebViewEventHandler(this, 5))
                .subscribe2();
    }

    /**
     * Cancels timed tasks and bridge registrations first, so nothing calls into a WebView being
     * torn down. The WebView is then detached from its parent before being stopped, cleared and
     * destroyed.
     */
    public final void release() {
        if (released) {
            return;
        }
        if (backActionView != null) {
            backActionView.removeCallbacks(backTimeoutTask);
            backActionView.removeCallbacks(closeTimeoutTask);
        }
        UnifiedBridge.UnRegisterHandler(this);
        UnifiedBridge.UnRegisterFilter(bridgeFilter);
        clearDrawingCache();
        if (decorGpuSender != null) {
            decorGpuSender.reset();
            decorGpuSender = null;
        }
        try {
            // An exception anywhere in this block skips the remaining steps, yet released is still
            // set at the end, so release is never retried.
            webViewContainer.removeAllViews();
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
            if (null != cpLoadingDrawable && cpLoadingDrawable.isRunning()) {
                cpLoadingDrawable.stop();
                if (null != cpAnim) cpAnim.setImageDrawable(null);
                cpLoadingDrawable.setCallback(null);
                cpLoadingDrawable = null;
            }
            RxToolKit.removeSticky(this);
            // Tells the room socket engine that the user left the web page; this runs on every
            // first release, whatever the page was.
            RoomSocketEngineHelper.userLeaveFromWeb();
            PLog.a("FullWebViewActivity", "onDestroy: GameHelper.userLeaveFromWeb();");
        } catch (Exception e) {
            e.printStackTrace();
        }
        released = true;
    }


    /**
     * Marks a load in progress before the null check, so the flag is set even when there is no
     * WebView to reload.
     */
    public final void reload() {
        if (reloading) {
            reloading = false;
        }
        pageLoading = true;
        if (null == webView) {
            return;
        }
        webView.reload();
    }


    /**
     * A plain substring test: "?visit=1" gives false, as does "visit=10", since it also contains
     * "visit=1".
     */
    public final boolean isNotVisitMode() {
        return !loadUrl.contains("visit=1");
    }

    public final void clearDrawingCache() {
        try {
            // After release nulls the WebView this does nothing. Exceptions are printed, not
            // thrown, so callers in onClick and release continue.
            if (webView != null) {
                webView.destroyDrawingCache();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    //===========================JS Commend Method========================//

    public final void sendNativeCommand(String command) {
        // Does nothing after release. The command is passed between a single-quote prefix and
        // suffix without escaping, so it must contain no single quote or line break.
        if (null == webView) return;
        LogStringUtils.debugLogConcat("sendNativeCommend: ", command, "FullWebViewActivity");
        TextBuildUtils.evaluateScript("javascript:sendNativeCommend('", command, "')", webView, null);
    }


    /**
     * Hands a bridge event's model json to the page, quoted as one string argument (the same call
     * WebViewActivity.sendCommandToJs makes).
     */
    public final void sendBridgeMessage(String json) {
        if (null == webView) return;
        LogStringUtils.debugLogConcat("sendNativeCommend: ", json, "FullWebViewActivity");
        // Unlike sendNativeCommand, the json is escaped and wrapped in double quotes by
        // JSONObject.quote, so a"b reaches the page as "a\"b".
        TextBuildUtils.evaluateScript("javascript:sendNativeCommend(", JSONObject.quote(json), ")", webView, null);
    }

    /**
     * Runs on the bridge thread. The page sends a JSON array of product ids: ["a","b"] queries
     * "inapp" details for a and b. If parsing fails partway, the query still goes out with the ids
     * read so far, possibly none. The listener gets the same list and code 1.
     */
    private void sendBill(String data) {
        //@desc 获取传递过来的应用充值商品
        List<String> proids = new ArrayList<>();
        try {
            JsonArray jsonArray = new JsonParser().parse(data).getAsJsonArray();
            for (JsonElement jsonElement : jsonArray) {
                proids.add(jsonElement.getAsString());
                PLog.a("FullWebViewActivity", "sendBill: " + jsonElement.getAsString());
            }
        } catch (Exception e) {
            GeneralUtils.logException(e, TextBuildUtils.printStackAndNewBuilder(e, "error when sendBill:"), "FullWebViewActivity");
        }

        billingManager.queryProductDetails("inapp", proids, new SkuDetailsResponseListener(FullWebViewActivity.this, (ArrayList<String>) proids, 1));
    }

    /**
     * Same flow as sendBill but queries "subs" and gives the listener code 0; a malformed array
     * again sends whatever ids were read before the error.
     */
    private void sendSubBill(String data) {
        //@desc 获取订阅商品
        List<String> subids = new ArrayList<>();
        try {
            JsonArray jsonArray = new JsonParser().parse(data).getAsJsonArray();
            for (JsonElement jsonElement : jsonArray) {
                subids.add(jsonElement.getAsString());
                PLog.a("FullWebViewActivity", "sendSubBill: " + jsonElement.getAsString());
            }
        } catch (Exception e) {
            GeneralUtils.logException(e, TextBuildUtils.printStackAndNewBuilder(e, "error when sendSubBill:"), "FullWebViewActivity");
        }

        billingManager.queryProductDetails("subs", subids, new SkuDetailsResponseListener(FullWebViewActivity.this, (ArrayList<String>) subids, 0));
    }
}
