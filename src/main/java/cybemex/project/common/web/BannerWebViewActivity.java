/*
 * Shows banner activity pages in a WebView, with a horizontal list for choosing between them.
 * start stores a BannerActivitiesResult in TransportHelper under "BANNER_ACTIVITIES". onCreate
 * reads it back, loads the item whose _id equals current_id and builds the selector. The page
 * calls native code through the "WereWolf" JavaScript interface and named UnifiedBridge handlers,
 * and native code answers through sendNativeCommand, evaluateJavascript and Rx or EventBus
 * subscribers. release undoes the bridge, GPU sender and WebView setup once, whether finish or
 * onDestroy reaches it first. showGiftRank and tryShowShareView build a rank share card from three
 * images and launch the share screen only when every image is ready.
 */
package cybemex.project.common.web;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import cn.sytarex.support.ShareTools;

import com.R;
import com.garteria.PLog;
import com.garteria.RxToolKit;
import com.garteria.ToastToolKit;
import com.garteria.transport.TransportHelper;
import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.util.Executors;
import com.nornedex.GlobalUserState;
import com.github.ybq.android.spinkit.SpinKitView;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.norvenex.transport.Constant;
import com.norvenex.transport.GlobalDecorateManager;
import com.mirezo.ToolKit;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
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
import cybemex.project.common.model.BannerActivitiesResult;
import cybemex.project.common.model.JSActionRank;
import cybemex.project.common.pay.google.v2.BillingManager;
import cybemex.project.common.tool.GsonTurnToolKit;
import cybemex.project.common.union.UnifiedBridge;
import cybemex.project.common.union.UnifiedBridgeFilterImpl;
import cybemex.project.common.union.UnifiedBridgeJSEvent;
import cybemex.project.common.utils.MessageUtils;
import cybemex.project.common.utils.ReportEventUtils;
import cybemex.project.common.utils.ReportUtils;
import cybemex.project.common.utils.ShareMedia;
import cybemex.project.common.utils.Utils;
import cybemex.project.common.utils.ViewTools;
import cybemex.project.common.view.HeadDecorView;
import cybemex.project.common.view.TitleView;
import cybemex.project.common.view.WereWolfWebView;
import cybemex.project.common.web.model.JsReceiveNotifyPage;
import cybemex.project.voice.adapter.friendMessage.BannerListAdapter;
import cybemex.thirdparty.leancloud.chatkit.event.FinishConversationEvent;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

import unnamed.BannerWebViewAction;
import unnamed.BannerWebViewClickListener;
import unnamed.BillingProductDetailsListener;
import unnamed.CallbackDispatcher7;
import unnamed.CallbackSwitch;
import unnamed.CommonHelper;
import unnamed.GeneralUtils;
import unnamed.LogStringUtils;
import unnamed.MultiCallbackDispatcher;
import unnamed.RoomEventAction;
import unnamed.TextBuildUtils;
import unnamed.Api30Helper;

/*
 * 游戏内跳转的H5活动,排行榜
 * */
public class BannerWebViewActivity extends SafeActivity implements SwipeRefreshLayout.OnRefreshListener, View.OnClickListener, UMShareListener {

    public static final int ZERO_INDEX = 0;

    /** The object the page's script calls ("WereWolf"); tasks it posts reach the screen through activity. */
    public static class JsBridge {
        public final BannerWebViewActivity activity;

        public JsBridge(BannerWebViewActivity activity) {
            this.activity = activity;
        }
    }

    private static final String TAG = "BannerWebViewActivity";

    public WereWolfWebView webView;
    public TitleView titleView;
    public SwipeRefreshLayout refreshLayout;

    public View transparentRightView;
    public View transparentTitleView;
    public ImageView transparentBackView;
    public RecyclerView rankRecyclerView;

    public View bottomContainer;
    public View wechatButton;
    public View wechatGroupButton;
    public View qqButton;
    public View lineButton;
    public View facebookButton;
    public ViewGroup mainContainer;

    /**
     * Set true by reload and by onPageStarted when a page load begins.
     */
    public boolean loadingPage = false;
    /**
     * reload clears this flag before it reloads the page.
     */
    public boolean needReload;
    public SpinKitView progressBar;
    public ConstraintLayout shareLayout;
    /**
     * Pending answer for a page's file chooser; onActivityResult hands it the chosen Uri array (or
     * null) for request codes 1 and 4, then clears it so each request gets exactly one answer.
     */
    public ValueCallback filePathCallback;
    /**
     * Set by createImageFile to "file:" plus the image's absolute path, so Uri.parse gives a file
     * Uri; onActivityResult falls back to it when the result intent carries no data string.
     */
    public String cameraPhotoPath;
    public View titleLayout;
    public View placeholderView;
    public BoxAwardDialog boxAwardDialog;
    public View titleViewContainer;

    /**
     * Guards release so its teardown runs only once, even though both finish and onDestroy call
     * it.
     */
    public boolean released = false;
    public BillingManager billingManager;
    /**
     * When true, handleBack closes the screen at once instead of stepping back through web
     * history; loadBannerItem sets it to false.
     */
    public boolean finishOnBack = false;

    /**
     * Position in the cached list of the item whose _id equals current_id; the list adapter
     * receives it as the selected position, and it stays 0 when no item matches.
     */
    public int currentIndex = 0;

    /**
     * showGiftRank resets these three flags to false, and tryShowShareView does nothing until all
     * three are true.
     */
    public Boolean imageReady = false;
    public Boolean avatarReady = false;
    public Boolean topBgReady = false;
    /**
     * True only between onResume and onPause.
     */
    public boolean resumed = false;

    /**
     * Volatile so the unlocked first read in getGpuSender sees either null or a fully built
     * sender; release resets it and sets it back to null.
     */
    public volatile WebDecorGpuSender gpuSender;
    public boolean gpuSenderReady = false;

    /**
     * Created at most once in onCreate, registered with UnifiedBridge there and unregistered in
     * release.
     */
    public UnifiedBridgeFilterImpl bridgeFilter;

    @Override
    public final void onActivityWindowInitFinish() {

    }

    /**
     * Runs all setup inside one try block, so any failure, such as a missing view or a
     * JSONException from loadBannerItem, closes the screen rather than leaving it half built.
     */
    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered outside the try block, so back handling is in place even if the rest of setup
        // throws.
        getOnBackPressedDispatcher().addCallback(this, new BannerBackPressedCallback(this));
        try {
            setContentView(R.layout.activity_banner_web);
            // Enables the @Subscribe methods below; onDestroy unregisters.
            EventBus.getDefault().register(this);
            Utils.setWindowStatusBarColor(this, R.color.color_C283FF);
            setNavigationBarHeightView();
            webView = (WereWolfWebView) findViewById(R.id.webview);
            // The content-capture helper is called only on API levels above Q.
            if (Build.VERSION.SDK_INT > Build.VERSION_CODES.Q) {
                Api30Helper.markContentCaptureNotImportant(webView);
            }
            progressBar = (SpinKitView) findViewById(R.id.progressbar);
            webView.setBackgroundColor(Color.parseColor("#1f1f1f"));

            titleView = (TitleView) findViewById(R.id.banner_title_view);
            titleLayout = findViewById(R.id.title);
            // This second TitleView is hidden, because banner_title_view is the title bar the
            // screen drives.
            TitleView titleView2 = (TitleView) findViewById(R.id.titleView);
            titleView2.setVisibility(View.GONE);
            titleViewContainer = titleView.findViewById(R.id.title_view_container);
            transparentTitleView = findViewById(R.id.transparent_titleview_rank);
            transparentBackView = (ImageView) findViewById(R.id.transparent_title_view_action_back_rank);
            transparentRightView = findViewById(R.id.transparent_title_view_action_right_rank);
            rankRecyclerView = (RecyclerView) findViewById(R.id.tv_recyclerview);
            transparentBackView.setOnClickListener(new BannerWebViewClickListener(this, 0));
            transparentRightView.setOnClickListener(new BannerWebViewClickListener(this, 1));
            refreshLayout = (SwipeRefreshLayout) findViewById(R.id.webview_refresh);
            refreshLayout.setOnRefreshListener(this);
            // Pull-to-refresh starts disabled, so onRefresh runs only once something enables the
            // layout.
            refreshLayout.setEnabled(false);

            titleView.initRight(R.drawable.ic_action_name, new BannerWebViewClickListener(this, 4));
            titleView.setActionBack(new BannerWebViewClickListener(this, 5));
            webView.setDrawingCacheEnabled(true);
            WebSettings settings = webView.getSettings();
            settings.setRenderPriority(WebSettings.RenderPriority.HIGH);
            // An https page may not load http subresources.
            settings.setMixedContentMode(WebSettings.MIXED_CONTENT_NEVER_ALLOW);
            settings.setJavaScriptEnabled(true);
            settings.setPluginState(WebSettings.PluginState.ON);
            settings.setUseWideViewPort(true);
            settings.setSupportZoom(false);
            // The test environment keeps the normal cache; every other environment uses
            // LOAD_NO_CACHE, so each load goes to the network.
            if (Constant.isTestEnvironment()) {
                settings.setCacheMode(WebSettings.LOAD_DEFAULT);
            } else {
                settings.setCacheMode(WebSettings.LOAD_NO_CACHE);
            }
            settings.setDomStorageEnabled(true);
            settings.setAllowFileAccess(true);
            // A text zoom of 100 keeps page text at its designed size whatever the system font
            // scale is.
            settings.setTextZoom(100);

            webView.setWebViewClient(new CustomClient());
            webView.setWebChromeClient(chromeClient);
            ViewTools.webViewDebug(webView);
            // The billing manager's observer ignores all callbacks; sendBill and sendSubBill query
            // product details through this manager.
            billingManager = new BillingManager(this, new BannerWebViewActivity$2(this));
            // Added before loadBannerItem runs below, so the first page loaded already sees
            // window.WereWolf.
            webView.addJavascriptInterface(new BannerJsBridge(this), "WereWolf");

            // This is the result that start stored under the same key.
            BannerActivitiesResult tempCache = TransportHelper.getTransport("BANNER_ACTIVITIES");

            if (tempCache != null && tempCache.list != null) {
                // Every item is checked, so if several share current_id each is loaded in turn and
                // the last one sets currentIndex. For ids [a, b, c] and current_id b, item b loads
                // and currentIndex becomes 1.
                for (int i = 0; i < tempCache.list.size(); i++) {
                    if (TextUtils.equals(tempCache.list.get(i)._id, tempCache.current_id)) {
                        //缓存的item与唯一选中的activity相等，则拉取webView。
                        loadBannerItem(tempCache.list.get(i));
                        currentIndex = i;
                    }
                }

                LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
                linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
                rankRecyclerView.setLayoutManager(linearLayoutManager);
                // The click callback receives the cached result as well, so it can reach the whole
                // list when an item is chosen.
                BannerListAdapter bannerListAdapter = new BannerListAdapter(tempCache.list, currentIndex,
                        (kotlin.jvm.functions.Function1) new CallbackSwitch(0, this, tempCache));
                rankRecyclerView.setAdapter(bannerListAdapter);
            }
            if (bridgeFilter == null) {
                bridgeFilter = new UnifiedBridgeFilterImpl(this);
            }
            // Paired with UnRegisterFilter in release.
            UnifiedBridge.RegisterFilter(bridgeFilter);
            setImmersiveUi();
            registerRxEvents();

            // Each handler is registered against this activity, so UnRegisterHandler(this) in
            // release removes all of them together.
            UnifiedBridge.RegisterHandler(this, "game_record_user_info", new BannerWebViewAction(this, 1), false);

            UnifiedBridge.RegisterHandler(this, "reportAdjuestEvent", new RoomEventAction(1), false);
            UnifiedBridge.RegisterHandler(this, "ACTION_QUERY_FRIENDS_IN_TIME", new BannerWebViewAction(this, 2), false);
            mainContainer = (ViewGroup) findViewById(R.id.main_container);
            // A tap on the overlay container closes it; see the main_container case in onClick.
            mainContainer.setOnClickListener(this);
            initBottomButtons();

            UnifiedBridge.RegisterHandler(this, "SHOW_YOURSELF", new BannerWebViewAction(this, 4), false);
        } catch (Exception e) {
            finish();
        }
    }

    /**
     * The intent carries no extras, so loadBannerItem reads a null TITLE_TYPE and the default true
     * for LOAD_WITH_TOKEN when the screen opens through this method.
     */
    public static void start(Context context, BannerActivitiesResult result) {
        Intent intent = new Intent(context, BannerWebViewActivity.class);
        TransportHelper.putTransportable("BANNER_ACTIVITIES", result);
        context.startActivity(intent);
    }

    /**
     * Sends {"action":"refreshDress"} to the page through sendNativeCommand.
     */
    public static void refreshDress(BannerWebViewActivity activity) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("action", "refreshDress");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        activity.sendNativeCommand(jsonObject.toString());
    }

    // process result
    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        PLog.logInfo(TAG, "onActivityResult");
        try {
            UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
            if (requestCode == 2) {
                return;
            }
            if ((requestCode == 1) && (null != filePathCallback)) {
                Uri[] results = null;
                if (resultCode == Activity.RESULT_OK) {
                    if (data == null) {
                        if (cameraPhotoPath != null) {
                            PLog.d("camera_photo_path", cameraPhotoPath);
                            results = new Uri[]{Uri.parse(cameraPhotoPath)};
                        }
                    } else {
                        String dataString = data.getDataString();
                        PLog.d("camera_dataString", dataString);
                        if (dataString != null) {
                            results = new Uri[]{Uri.parse(dataString)};
                        } else if (cameraPhotoPath != null) {
                            results = new Uri[]{Uri.parse(cameraPhotoPath)};
                        }
                    }
                }
                // Even a null answer must be delivered, because it lets the WebView close the
                // pending chooser request.
                filePathCallback.onReceiveValue(results);
                filePathCallback = null;
                ReportEventUtils.reportUpLoadChangeFace("dress");
            } else if ((requestCode == 4) && null != filePathCallback) {
                Uri[] results = null;
                if (resultCode == Activity.RESULT_OK) {
                    if (data == null) {
                        if (cameraPhotoPath != null) {
                            PLog.d("camera_photo_path", cameraPhotoPath);
                            results = new Uri[]{Uri.parse(cameraPhotoPath)};
                        }
                    } else {
                        String dataString = data.getDataString();
                        PLog.d("camera_dataString", dataString);
                        if (dataString != null) {
                            results = new Uri[]{Uri.parse(dataString)};
                        }
                    }
                }
                filePathCallback.onReceiveValue(results);
                filePathCallback = null;
                ReportEventUtils.reportUpLoadChangeFace("dress");
            } else {
                super.onActivityResult(requestCode, resultCode, data);
            }
        } catch (Throwable e) {
            PLog.d(TAG, "onActivityResult error: " + e.getMessage());
        }
    }

    /**
     * The WebView is destroyed and set to null before release runs, so release skips its own
     * WebView teardown on this path.
     */
    @Override
    public final void onDestroy() {
        if (webView != null) {
            webView.destroy();
            webView = null;
        }
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        release();
    }

    /**
     * Tearing down at finish time detaches handlers before onDestroy arrives; the released flag
     * makes the later call from onDestroy do nothing.
     */
    @Override
    public final void finish() {
        super.finish();
        release();
    }

    /**
     * Passes a WeChat share event to the page as the ACTION_SHARE_H5 command.
     */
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

    @Override
    public final void onPause() {
        super.onPause();

        resumed = false;
    }

    @Override
    public final void onRefresh() {
        refreshLayout.setRefreshing(true);
        if (webView != null) {
            webView.reload();
        }
    }

    @Override
    public final void onResume() {
        super.onResume();

        resumed = true;
    }

    /**
     * Checks in order: finishOnBack, then a destroyed WebView, then web history. Only when there
     * is no page to go back to does the screen close.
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
        if (webView.canGoBack() == true) {
            webView.goBack();
        } else {
            finish();
        }
    }

    /**
     * Runs its body once. The WebView is detached from its parent before it is stopped and
     * destroyed. released is set after the try block, so even a failed teardown is not repeated.
     */
    public final void release() {
        if (released == false) {

            UnifiedBridge.UnRegisterHandler(this);
            UnifiedBridge.UnRegisterFilter(bridgeFilter);
            clearDrawingCache();
            if (gpuSender != null) {
                gpuSender.reset();
                gpuSender = null;
            }

            try {
                refreshLayout.removeAllViews();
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
                // Tells the room socket layer that the user has left the web page.
                RoomSocketEngineHelper.userLeaveFromWeb();
                PLog.logInfo(TAG, "onDestroy: GameHelper.userLeaveFromWeb();");
            } catch (Exception e) {
                e.printStackTrace();
            }
            released = true;
        }
    }

    /**
     * Clears needReload and marks a load in progress; it does nothing more once the WebView is
     * gone.
     */
    public final void reload() {
        if (needReload) {
            needReload = false;
        }
        loadingPage = true;
        if (webView != null) {
            this.webView.reload();
        }
    }

    /**
     * 初始化分享区域
     */
    public final void initBottomButtons() {
        this.bottomContainer = findViewById(R.id.bottom_container);
        this.wechatButton = findViewById(R.id.id_wechat);
        this.wechatButton.setOnClickListener(this);
        this.wechatGroupButton = findViewById(R.id.id_wechat_group);
        this.wechatGroupButton.setOnClickListener(this);
        this.qqButton = findViewById(R.id.id_qq);
        this.qqButton.setOnClickListener(this);
        this.lineButton = findViewById(R.id.id_line);
        this.lineButton.setOnClickListener(this);
        this.facebookButton = findViewById(R.id.id_facebook);
        this.facebookButton.setOnClickListener(this);
    }

    /**
     * Each share button stores its platform in the shared ShareMedia state and checks that the
     * target is available, showing share_error if it is not. QQ and Line then ask for storage
     * permission with dispatcher codes 24 and 25. A tap on main_container hides the bottom bar,
     * empties and hides the overlay, and sends SHOW_YOURSELF_DONE to the page.
     */
    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.id_wechat) {
            ShareMedia.getShareMedia().setShareMediaType(SHARE_MEDIA.WEIXIN);
            if (!ShareTools.isShareTargetAvailable(this, "share_through_weixin")) {
                ToastToolKit.showSafe(MessageUtils.getString(R.string.share_error));
                return;
            }
            return;
        }

        if (v.getId() == R.id.id_wechat_group) {
            ShareMedia.getShareMedia().setShareMediaType(SHARE_MEDIA.WEIXIN_CIRCLE);
            if (!ShareTools.isShareTargetAvailable(this, "share_through_weixin")) {
                ToastToolKit.showSafe(MessageUtils.getString(R.string.share_error));
                return;
            }
            return;
        }

        if (v.getId() == R.id.id_qq) {
            ShareMedia.getShareMedia().setShareMediaType(SHARE_MEDIA.QQ);
            if (!ShareTools.isShareTargetAvailable(this, "share_through_qq")) {
                ToastToolKit.showSafe(MessageUtils.getString(R.string.share_error));
                return;
            }

            BluetoothPermissionUtil.requestStoragePermission(this, new MultiCallbackDispatcher(this, 24));
            return;
        }

        if (v.getId() == R.id.id_line) {
            ShareMedia.getShareMedia().setShareMediaType(SHARE_MEDIA.LINE);
            if (!ShareTools.isShareTargetAvailable(this, "share_through_line")) {
                ToastToolKit.showSafe(MessageUtils.getString(R.string.share_error));
                return;
            }

            BluetoothPermissionUtil.requestStoragePermission(this, new MultiCallbackDispatcher(this, 25));
            return;
        }

        if (v.getId() == R.id.id_facebook) {
            ShareMedia.getShareMedia().setShareMediaType(SHARE_MEDIA.FACEBOOK);
            if (!ShareTools.isShareTargetAvailable(this, "share_through_facebook")) {
                ToastToolKit.showSafe(MessageUtils.getString(R.string.share_error));
                return;
            }
            return;

        }

        if (v.getId() == R.id.main_container) {
            bottomContainer.setVisibility(View.GONE);
            mainContainer.removeAllViews();
            mainContainer.setVisibility(View.GONE);
            UnifiedBridge.Api().SendCommendIntoJS("SHOW_YOURSELF_DONE");
            clearDrawingCache();
            return;
        }
    }

    /**
     * Subscribes, bound to this activity, to pay results, bridge JS events and bridge send-command
     * events, each handled by a BannerWebViewAction mode (5, 6 and 0).
     */
    public final void registerRxEvents() {
        RxToolKit.RxBuilder payResultBuilder = RxToolKit.forObject(WebViewEvent.WebViewPayResultEvent.class, this);
        payResultBuilder.action = new BannerWebViewAction(this, 5);
        payResultBuilder.subscribe();
        RxToolKit.RxBuilder jsEventBuilder = RxToolKit.forObject(UnifiedBridgeJSEvent.class, this);
        jsEventBuilder.action = new BannerWebViewAction(this, 6);
        jsEventBuilder.subscribe();
        RxToolKit.RxBuilder sendJsBuilder = RxToolKit.forObject(UnifiedBridgeJSEvent.SendJsCommend.class, this);
        sendJsBuilder.action = new BannerWebViewAction(this, 0);
        sendJsBuilder.subscribe();
    }

    /**
     * Lets content lay out behind a transparent status bar; a failure is only logged.
     */
    public final void setImmersiveUi() {
        try {
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
            getWindow().setStatusBarColor(Color.TRANSPARENT);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    //清除 WebView 的绘图缓存
    public final void clearDrawingCache() {
        try {
            if (webView != null) {
                webView.destroyDrawingCache();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Does nothing once the WebView is gone. The prefix and suffix call the page's
     * sendNativeCommend function with the command as a quoted string argument.
     */
    public final void sendNativeCommand(String command) {
        if (webView != null) {
            CommonHelper.logInfoConcatenated("sendNativeCommend: ", command, "BannerWebViewActivity");
            TextBuildUtils.evaluateScript("javascript:sendNativeCommend('", command, "')", webView, null);
        }
    }

    /**
     * The field initializer runs before onCreate, so the client already exists when onCreate
     * passes it to setWebChromeClient.
     */
    public final WebChromeClient chromeClient = new BannerChromeClient(this);

    /**
     * createTempFile adds its own random part to "image-" plus a UUID and appends ".jpg" in the
     * app's external Pictures folder, creating the folder first if needed. The path is saved with
     * a "file:" prefix for onActivityResult.
     */
    public static File createImageFile(BannerWebViewActivity activity) throws IOException {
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
     * Appends the user's access token with "?" or "&", depending on whether the url already has a
     * query: page becomes page?access_token=T, and page?a=1 becomes page?a=1&access_token=T.
     */
    public final void loadBannerItem(BannerActivitiesResult.BannerActivitiesItem item) throws JSONException {
        String url = item.notify_body.url;
        if (url.contains("?")) {
            url = url + "&" + "access_token" + "=" + GlobalUserState.getGlobalState().getToken();
        } else {
            url = url + "?" + "access_token" + "=" + GlobalUserState.getGlobalState().getToken();
        }
        // Whole-document drawing is a process-wide WebView setting, switched on here only when the
        // url asks for it.
        if (url.contains("needDraw=true")) {
            WebView.enableSlowWholeDocumentDraw();
        }
        // There are three title modes. The TITLE_TYPE_TRANSPARENT extra or a noTitleBar=true url
        // shows the transparent bar, and hideBack=true hides that bar too. Anything else,
        // including an exception here, falls through to the default bar below.
        boolean titleHandled = false;
        try {
            if (TextUtils.equals(getIntent().getStringExtra("TITLE_TYPE"), "TITLE_TYPE_TRANSPARENT")) {
                titleView.setVisibility(View.GONE);
                titleLayout.setVisibility(View.GONE);
                titleViewContainer.setVisibility(View.GONE);
                transparentTitleView.setVisibility(View.VISIBLE);
                if (url.contains("hideBack=true")) {
                    titleView.setVisibility(View.GONE);
                    titleLayout.setVisibility(View.GONE);
                    titleViewContainer.setVisibility(View.GONE);
                    transparentRightView.setVisibility(View.GONE);
                    transparentTitleView.setVisibility(View.GONE);
                }
                titleHandled = true;
            } else {
                if (url.contains("noTitleBar=true")) {
                    setImmersiveUi();
                    titleView.setVisibility(View.GONE);
                    titleLayout.setVisibility(View.GONE);
                    titleViewContainer.setVisibility(View.GONE);
                    transparentTitleView.setVisibility(View.VISIBLE);
                    transparentRightView.setVisibility(View.GONE);
                    if (url.contains("hideBack=true")) {
                        titleView.setVisibility(View.GONE);
                        titleLayout.setVisibility(View.GONE);
                        titleViewContainer.setVisibility(View.GONE);
                        transparentRightView.setVisibility(View.GONE);
                        transparentTitleView.setVisibility(View.GONE);
                    }
                    titleHandled = true;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // 未命中透明或隐藏标题栏时（含出错），显示默认标题栏
        if (!titleHandled) {
            titleView.setVisibility(View.VISIBLE);
            titleLayout.setVisibility(View.VISIBLE);
            titleViewContainer.setVisibility(View.VISIBLE);
            transparentTitleView.setVisibility(View.GONE);
        }


        if (!TextUtils.isEmpty(url) && url.contains("change_face")) {
            finishOnBack = false;
        } else {
            finishOnBack = false;
        }

        // With LOAD_WITH_TOKEN left at its default of true, the decorator fills request
        // parameters; otherwise it fills header parameters. With no decorator, the map stays
        // empty.
        HashMap<String, String> map = new HashMap<>();
        boolean loadWithToken = getIntent().getBooleanExtra("LOAD_WITH_TOKEN", true);
        GlobalDecorateManager decorateManager = GlobalDecorateManager.INSTANCE;
        if (decorateManager.getHeaderDecorate() != null) {
            if (loadWithToken) {
                decorateManager.getHeaderDecorate().decorateParams(map);
            } else {
                decorateManager.getHeaderDecorate().decorateHeaderParams(map);
            }
        }

        // Logs the undecorated url and only the header names, not their values.
        PLog.logInfo(TAG, "loadUrl = " + item.notify_body.url + "\n" + map.keySet());
        ReportUtils.INSTANCE.reportTrainingCilckHomeModuleReport(item.note);

        if (webView != null) {
            // When a decorator exists it also rewrites the token-bearing url before loading.
            if (decorateManager.getHeaderDecorate() != null) {
                webView.loadUrl(decorateManager.getHeaderDecorate().decorateUrl(url), map);
            } else {
                webView.loadUrl(url, map);
            }
        }
    }

    /**
     * Empty titles and any title containing a dot are ignored: "Weekly Rank" is shown, but
     * "rank.html" is not.
     */
    public final void setTitleText(String titleText) {
        if (TextUtils.isEmpty(titleText)) return;
        if (titleText.contains(".")) return;
        titleView.setTitle(titleText);
    }

    public class CustomClient extends WebViewClient {

        /** The activity whose page this client serves. */
        public final BannerWebViewActivity activity = BannerWebViewActivity.this;
        public static final int DEFAULT_INDEX = 0;

        /**
         * Always returns true, so the WebView never navigates on its own. Urls with a scheme other
         * than jsbridge go to WebClientTask mode 0 on the UI thread. jsbridge urls and scheme-less
         * urls are dropped here.
         */
        @Override
        public final boolean shouldOverrideUrlLoading(WebView view, String url) {
            PLog.logInfo(TAG, "shouldOverrideUrlLoading: ");
            Uri uri = Uri.parse(url);
            if (uri != null && uri.getScheme() != null) {
                if (!uri.getScheme().equals("jsbridge")) {
                    runOnUiThreadSafely(new WebClientTask(this, url, 0));
                }
            }
            return true;
        }

        @Override
        public final void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            // Any load error is handed to WebErrorViewRunnable mode 1 on the UI thread.
            LogStringUtils.debugLogWithInt(errorCode, "onReceivedError: ", "BannerWebViewActivity");
            runOnUiThreadSafely(new WebErrorViewRunnable(this, 1));
        }

        @Override
        public final void onPageStarted(WebView view, String url, Bitmap favicon) {
            PLog.logInfo(TAG, "onPageStarted: ");
            loadingPage = true;
        }

        @Override
        public final void onPageFinished(WebView view, String url) {
            PLog.logInfo(TAG, "onPageFinished: ");
            // Clearing with true also empties the disk cache, and this happens after every
            // finished page.
            view.clearCache(true);
            runOnUiThreadSafely(new WebClientTask(this, view, 1));
        }
    }

    /**
     * Double-checked lazy creation with a lock on the activity: at most one sender is built even
     * if several threads race here, and later calls skip the lock.
     */
    public static WebDecorGpuSender getGpuSender(BannerWebViewActivity activity) {
        if (activity.gpuSender == null) {
            synchronized (activity) {
                if (activity.gpuSender == null) {
                    final CallbackDispatcher7 runnable = new CallbackDispatcher7(activity, 6);
                    activity.gpuSender = new WebDecorGpuSender(activity, runnable);
                }
            }
        }
        return activity.gpuSender;
    }

    /**
     * Expects a JSON array of strings, so ["a","b"] becomes [a, b]. If parsing fails partway, the
     * error is logged and the "inapp" query still runs with the ids read so far, possibly none.
     */
    void sendBill(String skus) {
        ArrayList<String> skuList = new ArrayList<>();
        try {
            JsonElement element = new JsonParser().parse(skus);
            JsonArray jsonArray = element.getAsJsonArray();
            for (JsonElement jsonElement : jsonArray) {
                skuList.add(jsonElement.getAsString());
                PLog.logInfo(TAG, "sendBill: " + jsonElement.getAsString());
            }
        } catch (Exception e) {
            GeneralUtils.logException(e, TextBuildUtils.appendErrorMessage(e, "error when sendBill:"), "BannerWebViewActivity");
        }
        billingManager.queryProductDetails("inapp", skuList, new BillingProductDetailsListener(this, skuList, 1));
    }

    /**
     * Same parsing as sendBill, but queries "subs" products and uses listener mode 0.
     */
    void sendSubBill(String skus) {
        ArrayList<String> skuList = new ArrayList<>();
        try {
            JsonElement element = new JsonParser().parse(skus);
            JsonArray jsonArray = element.getAsJsonArray();
            for (JsonElement jsonElement : jsonArray) {
                skuList.add(jsonElement.getAsString());
                PLog.logInfo(TAG, "sendSubBill: " + jsonElement.getAsString());
            }
        } catch (Exception e) {
            GeneralUtils.logException(e, TextBuildUtils.appendErrorMessage(e, "error when sendSubBill:"), "BannerWebViewActivity");
        }
        billingManager.queryProductDetails("subs", skuList, new BillingProductDetailsListener(this, skuList, 0));
    }

    /**
     * The share outcome callbacks are not acted on here.
     */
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
     * Hides the title bar's right action when the page asks for it.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(WebToNativeHideEvent event) {
        if (titleView != null) {
            titleView.hideRight();
        }
    }

    /**
     * Maps the digits 0 to 9 to their images; any other value, such as 12 or -1, falls back to the
     * image for 0.
     */
    public final int getNumberDrawable(int rank) {
        if (rank == 0) {
            return R.drawable.ic_share_number_0;
        } else if (rank == 1) {
            return R.drawable.ic_share_number_1;
        } else if (rank == 2) {
            return R.drawable.ic_share_number_2;
        } else if (rank == 3) {
            return R.drawable.ic_share_number_3;
        } else if (rank == 4) {
            return R.drawable.ic_share_number_4;
        } else if (rank == 5) {
            return R.drawable.ic_share_number_5;
        } else if (rank == 6) {
            return R.drawable.ic_share_number_6;
        } else if (rank == 7) {
            return R.drawable.ic_share_number_7;
        } else if (rank == 8) {
            return R.drawable.ic_share_number_8;
        } else if (rank == 9) {
            return R.drawable.ic_share_number_9;
        }
        return R.drawable.ic_share_number_0;
    }

    /**
     * Rank 1 shows the top badge (simple or complicated by locale) and loads top1_image as its
     * background. Any other rank sets topBgReady at once. Ranks of 10 and above use two digit
     * images: 23 gives 2 and 3, while 123 gives 12, which shows as 0. Smaller ranks, including 0,
     * use a single digit image. Gift and avatar images always load, and the avatar falls back to
     * default_head.
     */
    public final void showGiftRank(String params) {
        JSActionRank jsActionRank = GsonTurnToolKit.fromJsonOrFastjson(JSActionRank.class, params);
        imageReady = false;
        avatarReady = false;
        topBgReady = false;
        shareLayout = (ConstraintLayout) findViewById(R.id.cl_share_view);
        HeadDecorView headDecorView = (HeadDecorView) findViewById(R.id.share_head);
        TextView nickName = (TextView) findViewById(R.id.share_name);
        TextView giftWish = (TextView) findViewById(R.id.share_gift_name);
        TextView rankName = (TextView) findViewById(R.id.rank_name);
        ImageView livGift = (ImageView) findViewById(R.id.liv_gift);
        ImageView livNumberOne = (ImageView) findViewById(R.id.liv_number_one);
        ImageView livNumberTwo = (ImageView) findViewById(R.id.liv_number_two);
        ImageView livShareOneTop = (ImageView) findViewById(R.id.liv_share_one_top);
        ImageView livTopBgOne = (ImageView) findViewById(R.id.liv_top_bg_one);
        ImageView livTopBgOther = (ImageView) findViewById(R.id.liv_top_bg);
        if (jsActionRank.rank == 1) {
            livShareOneTop.setVisibility(View.VISIBLE);
            livTopBgOne.setVisibility(View.VISIBLE);
            livTopBgOther.setVisibility(View.INVISIBLE);
            livNumberOne.setVisibility(View.GONE);
            livNumberTwo.setVisibility(View.GONE);
            if (ToolKit.isSimplifiedChinese) {
                livShareOneTop.setImageResource(R.drawable.ic_share_number_one_simple);
            } else {
                livShareOneTop.setImageResource(R.drawable.ic_share_number_one_complicated);
            }
            Context context = shareLayout.getContext();
            RequestBuilder topBgBuilder = ((RequestBuilder) Glide.with(context).asBitmap()
                    .error(R.mipmap.default_head))
                    .listener(new BannerGiftRankTopBgLoadListener(this, livTopBgOne))
                    .load(jsActionRank.top1_image);
            topBgBuilder.into(new BannerGiftRankTopBgTarget(this, livTopBgOne));
        } else {
            if (jsActionRank.rank >= 10) {
                livShareOneTop.setVisibility(View.GONE);
                livTopBgOne.setVisibility(View.GONE);
                livTopBgOther.setVisibility(View.VISIBLE);
                livNumberOne.setVisibility(View.VISIBLE);
                livNumberTwo.setVisibility(View.VISIBLE);
                topBgReady = true;
                livNumberTwo.setVisibility(View.VISIBLE);
                int tenDigit = jsActionRank.rank / 10;
                int oneDigit = jsActionRank.rank - tenDigit * 10;
                livNumberOne.setImageResource(getNumberDrawable(tenDigit));
                livNumberTwo.setImageResource(getNumberDrawable(oneDigit));
            } else {
                livShareOneTop.setVisibility(View.GONE);
                livTopBgOne.setVisibility(View.GONE);
                livTopBgOther.setVisibility(View.VISIBLE);
                livNumberOne.setVisibility(View.VISIBLE);
                livNumberTwo.setVisibility(View.VISIBLE);
                topBgReady = true;
                livNumberTwo.setVisibility(View.GONE);
                livNumberOne.setImageResource(getNumberDrawable(jsActionRank.rank));
            }
        }
        nickName.setText(jsActionRank.user_name);
        // Gift name and count are separated by two spaces, for example "Rose  5".
        giftWish.setText(jsActionRank.gift_name + "  " + jsActionRank.gift_count);
        rankName.setText(jsActionRank.rank_name);
        shareLayout.setOnClickListener(new BannerWebViewClickListener(this, 3));
        RequestBuilder giftBuilder = Glide.with(shareLayout.getContext()).asBitmap()
                .listener(new BannerGiftRankGiftLoadListener(this))
                .load(jsActionRank.gift_image);
        giftBuilder.into(new BannerGiftRankGiftTarget(this, livGift));
        RequestBuilder avatarBuilder = ((RequestBuilder) Glide.with(shareLayout.getContext()).asBitmap()
                .error(R.mipmap.default_head))
                .listener(new BannerGiftRankAvatarLoadListener(this))
                .load(jsActionRank.user_image);
        avatarBuilder.into(new BannerGiftRankAvatarTarget(this, headDecorView));
    }

    /**
     * Returns until all three images are ready. The card is made visible for the launch call and
     * hidden again right afterwards, so it never stays on screen.
     */
    public final void tryShowShareView() {
        if (!imageReady) return;
        if (!avatarReady) return;
        if (!topBgReady) return;
        shareLayout.setVisibility(View.VISIBLE);
        ShareViewShotActivity.launchWithSquareFlag(this, shareLayout, false);
        shareLayout.setVisibility(View.INVISIBLE);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(JsReceiveNotifyPage event) {
        if (webView != null) {
            // JSONObject.quote turns the params text into a JavaScript string literal with quotes
            // and backslashes escaped, for example hi"x becomes "hi\"x".
            webView.evaluateJavascript("javascript: " + "receiveNotifyPage" + "(" + JSONObject.quote(String.valueOf(event.params)) + ")", null);
        }
    }

    /**
     * Closes this screen when a conversation finish event is posted.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(FinishConversationEvent event) {
        finish();
    }

    /**
     * Closes this screen when the tourist-destroy event is posted.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void isTouristDestroy(IsTouristDestroyEvent event) {
        finish();
    }

}
