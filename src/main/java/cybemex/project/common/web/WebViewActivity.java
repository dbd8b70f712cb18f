/*
 * Shows a web page in a WebView that fills the screen. It picks one of three title bar styles from
 * intent extras and links the page's script to native code through a JavaScript interface, bridge
 * handlers, Rx subscriptions and EventBus events. The static start methods put the URL, title
 * style, color and token flag into an intent; onCreate reads them, builds the views, sets up
 * WebSettings, adds header parameters and loads the URL. Native code talks back to the page by
 * running script calls such as sendNativeCommend and receiveNotifyPage. A gift rank card is filled
 * from JSON and passed to a screenshot share screen once its three ready flags are all TRUE, and
 * teardown goes through release, which a flag limits to one pass.
 */
package cybemex.project.common.web;

import android.content.Context;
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
import android.view.Window;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import cn.sytarex.support.ShareTools;

import com.R;
import com.garteria.CrashBreadcrumb;
import com.garteria.PLog;
import com.garteria.RxToolKit;
import com.garteria.ToastToolKit;
import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.util.Executors;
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
import unnamed.CommonHelper;
import unnamed.TextBuildUtils;
import unnamed.MultiCallbackHandler;
import unnamed.WereWolfCallbackDispatcher;
import unnamed.WebViewClickListener;
import unnamed.WebViewActivityAction;

public class WebViewActivity extends SafeActivity implements SwipeRefreshLayout.OnRefreshListener, View.OnClickListener,
        UMShareListener {

    public static final int DEFAULT_FLAG = 0;

    /** The object the page's script calls ("WereWolf"); tasks it posts reach the screen through activity. */
    public static class JsBridge {
        public final WebViewActivity activity;

        public JsBridge(WebViewActivity activity) {
            this.activity = activity;
        }
    }

    public static final int DEFAULT_CODE = 0;

    /*
    * String Extra 判断标题栏类型
    * */
    private static final String LOAD_URL = "LOAD_URL";
    /**
     * Picks the title bar: TITLE_TYPE_TRANSPARENT, the literal "NO_TITLE_BAR", or anything else
     * (including absent) for the normal title bar.
     */
    private static final String TITLE_TYPE = "TITLE_TYPE";
    /**
     * Boolean extra. When true the request headers come from decorateParams, when false from
     * decorateHeaderParams; onCreate reads it with a default of true when the extra is missing.
     */
    private static final String LOAD_WITH_TOKEN = "LOAD_WITH_TOKEN";
    private static final String TITLE_TYPE_TRANSPARENT = "TITLE_TYPE_TRANSPARENT";
    /**
     * A color string parsed by Color.parseColor, for example "#C283FF". A value it rejects is
     * caught in onCreate, and the default colors stay.
     */
    private static final String TITLE_COLOR = "TITLE_COLOR";

    /**
     * Opens the page with the normal title bar. The container is tinted with color, and the status
     * bar strip is made visible in the same color.
     */
    public static void startWithTitleColor(Context context, String loadUrl, String color) {
        Intent intent = new Intent(context, WebViewActivity.class);
        intent.putExtra(LOAD_URL, loadUrl);
        intent.putExtra(TITLE_COLOR, color);
        intent.putExtra(LOAD_WITH_TOKEN, true);
        context.startActivity(intent);
    }

    /**
     * Transparent title bar plus a color. configureTitleBar hides the tinted normal title, so the
     * color still shows on the status bar strip.
     */
    public static void startWithTransparentTitleColor(Context context, String loadUrl, String color) {
        Intent intent = new Intent(context, WebViewActivity.class);
        intent.putExtra(LOAD_URL, loadUrl);
        intent.putExtra(TITLE_TYPE, TITLE_TYPE_TRANSPARENT);
        intent.putExtra(LOAD_WITH_TOKEN, true);
        intent.putExtra(TITLE_COLOR, color);
        context.startActivity(intent);
    }

    /**
     * Transparent title bar, token headers, no color extra.
     */
    public static void startWithTransparentTitle(Context context, String loadUrl) {
        Intent intent = new Intent(context, WebViewActivity.class);
        intent.putExtra(LOAD_URL, loadUrl);
        intent.putExtra(TITLE_TYPE, TITLE_TYPE_TRANSPARENT);
        intent.putExtra(LOAD_WITH_TOKEN, true);
        context.startActivity(intent);
    }

    public static void startWithToken(Context context, String loadUrl) {
        Intent intent = new Intent(context, WebViewActivity.class);
        intent.putExtra(LOAD_WITH_TOKEN, true);
        intent.putExtra(LOAD_URL, loadUrl);
        context.startActivity(intent);
    }

    /**
     * Uses "NO_TITLE_BAR", which hides the status bar strip and the right button but keeps the
     * transparent back button unless the URL contains hideBack=true. The caller picks the header
     * set through loadWithToken.
     */
    public static void startWithoutTitle(Context context, String loadUrl, boolean loadWithToken) {
        Intent intent = new Intent(context, WebViewActivity.class);
        intent.putExtra(LOAD_URL, loadUrl);
        intent.putExtra(TITLE_TYPE, "NO_TITLE_BAR");
        intent.putExtra(LOAD_WITH_TOKEN, loadWithToken);
        context.startActivity(intent);
    }

    /**
     * Appends /family_grade to the request base URL and uses the normal title bar with token
     * headers.
     */
    public static void openFamilyGrade(Context context) {
        Intent intent = new Intent(context, WebViewActivity.class);
        intent.putExtra(LOAD_URL, Constant.getRequestUrl() + "/family_grade");
        intent.putExtra(LOAD_WITH_TOKEN, true);
        context.startActivity(intent);
    }

    public WereWolfWebView webView;
    public SpinKitView progressBar;
    public SwipeRefreshLayout refreshLayout;
    public TitleView titleView;
    public View transparentTitleView;
    public ImageView transparentBackButton;
    public View transparentRightButton;

    /**
     * Inner view of titleView that takes the TITLE_COLOR background.
     */
    public View titleContainer;
    /**
     * Colored strip behind the transparent status bar; the NO_TITLE_BAR style hides it.
     */
    public View statusBarView;

    /**
     * Lays the content out under a transparent status bar, then shows one title bar style for the
     * TITLE_TYPE extra. The transparent and NO_TITLE_BAR branches return early. The normal bar is
     * shown after the try block, so it is also what appears when the extra is absent or something
     * inside the try throws.
     */
    public final void configureTitleBar(String url) {
        try {
            Window window = getWindow();
            // The content extends under the status bar while the layout insets stay stable, and
            // the transparent bar color lets the title area show through.
            window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
            window.setStatusBarColor(Color.TRANSPARENT);
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            setNavigationBarHeightView();
            String titleType = getIntent().getStringExtra(TITLE_TYPE);
            if (TextUtils.equals(titleType, TITLE_TYPE_TRANSPARENT)) {
                titleView.setVisibility(View.GONE);
                transparentTitleView.setVisibility(View.VISIBLE);
                // Any substring match counts, for example a query containing hideBack=true. It
                // removes every title control, leaving only the page.
                if (url.contains("hideBack=true")) {
                    titleView.setVisibility(View.GONE);
                    transparentRightButton.setVisibility(View.GONE);
                    transparentTitleView.setVisibility(View.GONE);
                }
                return;
            } else if (TextUtils.equals(titleType, "NO_TITLE_BAR")) {
                // Unlike the transparent style, this one also hides the colored status bar strip
                // and the right button.
                statusBarView.setVisibility(View.GONE);
                titleView.setVisibility(View.GONE);
                transparentTitleView.setVisibility(View.VISIBLE);
                transparentRightButton.setVisibility(View.GONE);

                if (url.contains("hideBack=true")) {
                    titleView.setVisibility(View.GONE);
                    transparentRightButton.setVisibility(View.GONE);
                    transparentTitleView.setVisibility(View.GONE);
                }
                return;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // 默认使用普通标题栏
        titleView.setVisibility(View.VISIBLE);
        transparentTitleView.setVisibility(View.GONE);
    }

    /**
     * The callback that the page's file chooser is waiting on. onActivityResult passes it a Uri
     * array, or null when nothing was picked, and then clears it, so each request is answered
     * once.
     */
    public ValueCallback filePathCall;
    /**
     * The file: URI of the temp file from createImageFile. It is used as the result when the
     * camera returns no data.
     */
    public String photoPath;

    /**
     * Request codes checked in onActivityResult: 1 and 4 answer the file chooser; 2 is a share
     * result and goes only to the share SDK.
     */
    private static final int RACE_REQUEST = 1;
    private static final int SHARE_REQUEST = 2;
    private static final int AUDIO_REQUEST = 4;

    public ViewGroup mainContainer;
    public View bottomContainer;

    public View wechatButton;
    public View wechatGroupButton;
    public View facebookButton;
    public View qqButton;
    public View lineButton;

    /**
     * Created lazily by getGpuSender with double-checked locking. It is volatile so that the
     * unlocked check sees a sender published by another thread. release resets it and drops it.
     */
    public volatile WebDecorGpuSender gpuSender;
    public ConstraintLayout shareLayout;

    /**
     * Registered with UnifiedBridge in onCreate and unregistered in release. Because onCreate only
     * creates it when it is null, both calls use the same instance.
     */
    public UnifiedBridgeFilterImpl bridgeFilter;
    public BillingManager billingManager;
    /**
     * When true, back finishes the screen instead of going back through the WebView history.
     */
    public boolean finishOnBack = false;
    /**
     * reload clears this flag.
     */
    public boolean needReload;
    /**
     * Set at the end of release, so a second call from finish or onDestroy returns at once.
     */
    public boolean released = false;
    /**
     * onPageStarted and reload set this to true; nothing in this class sets it back to false.
     */
    public boolean pageLoading = false;
    public View extraView;
    public BoxAwardDialog boxAwardDialog;

    /**
     * True between onResume and onPause.
     */
    public boolean resumed = false;

    public final WebChromeClient chromeClient = new WebViewChromeClient(this);

    /**
     * Ready flags for the share card. shareIfReady acts only when all three are TRUE. showGiftRank
     * resets them and sets rankReady itself for every rank other than 1.
     */
    public Boolean giftReady = Boolean.FALSE;
    public Boolean headReady = Boolean.FALSE;
    public Boolean rankReady = Boolean.FALSE;

    /**
     * Builds the screen in a fixed order. The slow-draw switch must run before any WebView exists,
     * views are looked up after setContentView, the title bar needs those views, and the URL loads
     * only after the settings, clients and "WereWolf" interface are in place. Any exception in the
     * block finishes the activity instead of leaving a half-built screen.
     */
    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //返回事件
        getOnBackPressedDispatcher().addCallback(this, new WebViewBackPressedCallback(this));
        try {
            String loadUrl = getIntent().getStringExtra(LOAD_URL);
            CrashBreadcrumb.recordBreadcrumb("WebViewActivity onCreate begin needDraw=" + (loadUrl != null && loadUrl.contains("needDraw=true")));
            // A missing LOAD_URL throws at this contains call even though the breadcrumb above
            // checks for null; the outer catch then finishes the screen.
            if (loadUrl.contains("needDraw=true")) {
                // Lets the WebView draw the whole document, not only the visible part, for URLs
                // containing needDraw=true. The setting affects every WebView in the process,
                // which is why it has to come before any is created.
                WebView.enableSlowWholeDocumentDraw();
            }
            setContentView(R.layout.activity_web);
            CrashBreadcrumb.recordBreadcrumb("WebViewActivity setContentView done");
            EventBus.getDefault().register(this);
            webView = (WereWolfWebView) findViewById(R.id.webview);
            statusBarView = findViewById(R.id.status_bar_v);
            statusBarView.setBackgroundColor(Color.parseColor("#C283FF"));
            progressBar = (SpinKitView) findViewById(R.id.progressbar);
            webView.setBackgroundColor(Color.parseColor("#1f1f1f"));
            titleView = (TitleView) findViewById(R.id.titleView);
            titleContainer = titleView.findViewById(R.id.title_view_container);
            transparentTitleView = findViewById(R.id.transparent_titleview_rank);
            transparentBackButton = (ImageView) findViewById(R.id.transparent_title_view_action_back_rank);
            transparentRightButton = findViewById(R.id.transparent_title_view_action_right_rank);

            String color = getIntent().getStringExtra(TITLE_COLOR);
            // A color that cannot be parsed is caught here, so it does not reach the outer catch
            // and close the screen; the strip keeps the purple set above.
            try {
                if (!TextUtils.isEmpty(color)) {
                    titleContainer.setBackgroundColor(Color.parseColor(color));
                    statusBarView.setVisibility(View.VISIBLE);
                    statusBarView.setBackgroundColor(Color.parseColor(color));
                }
            } catch (Exception e) {
                e.printStackTrace();
            }


            transparentBackButton.setOnClickListener(new WebViewClickListener(this, 0));
            transparentRightButton.setOnClickListener(new WebViewClickListener(this, 1));
            refreshLayout = (SwipeRefreshLayout) findViewById(R.id.webview_refresh);
            refreshLayout.setOnRefreshListener(this);
            // Pull-to-refresh is wired to onRefresh but starts out disabled.
            refreshLayout.setEnabled(false);
            titleView.initRight(R.drawable.ic_action_name, new WebViewClickListener(this, 4));
            // Runs after all title views are found, because configureTitleBar toggles their
            // visibility.
            configureTitleBar(loadUrl);
            titleView.setActionBack(new WebViewClickListener(this, 5));
            webView.setDrawingCacheEnabled(true);
            //初始化WebView
            WebSettings webSettings = webView.getSettings();
            webSettings.setRenderPriority(WebSettings.RenderPriority.HIGH);
            // A page loaded over HTTPS may not load HTTP subresources.
            webSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_NEVER_ALLOW);
            webSettings.setJavaScriptEnabled(true);//支持js
            webSettings.setPluginState(WebSettings.PluginState.ON);//支持插件
            webSettings.setUseWideViewPort(true);//将图片调整到适合webview的大小
            webSettings.setSupportZoom(false);
            // Test environments use the normal cache; all others skip the cache on every load.
            if (Constant.isTestEnvironment()) {
                webSettings.setCacheMode(WebSettings.LOAD_DEFAULT);
            } else {
                webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
            }
            webSettings.setDomStorageEnabled(true);
            webSettings.setAllowFileAccess(true);
            // Keeps text scale at 100%, so the system font size does not change the page layout.
            webSettings.setTextZoom(100);

            webView.setWebViewClient(new CustomClient());
            webView.setWebChromeClient(chromeClient);
            if (!TextUtils.isEmpty(loadUrl) && loadUrl.contains("change_face")) {
                finishOnBack = false;
            } else {
                finishOnBack = false;
            }
            ViewTools.webViewDebug(webView);
            // Billing results go to an observer whose callbacks are all empty.
            billingManager = new BillingManager(this, new WebViewActivity$2(this));

            // Page script reaches native code through a global object named WereWolf. It is added
            // before loadUrl, so the first page loaded can already see it.
            webView.addJavascriptInterface(new WebViewJsBridge(this), "WereWolf");
            // Extra HTTP headers for the first request, filled by the global header decorator when
            // one is installed; without one the map stays empty.
            HashMap<String, String> hs = new HashMap<>();
            boolean loadWithToken = getIntent().getBooleanExtra(LOAD_WITH_TOKEN, true);
            if (GlobalDecorateManager.INSTANCE.getHeaderDecorate() != null) {
                if (loadWithToken) {
                    GlobalDecorateManager.INSTANCE.getHeaderDecorate().decorateParams(hs);
                } else {
                    GlobalDecorateManager.INSTANCE.getHeaderDecorate().decorateHeaderParams(hs);
                }
            }
            PLog.logInfo("WebViewActivity", "loadUrl = " + loadUrl);
            if (webView != null) {
                // The decorator may also rewrite the URL. Without one, the raw URL is loaded.
                if (GlobalDecorateManager.INSTANCE.getHeaderDecorate() != null) {
                    webView.loadUrl(GlobalDecorateManager.INSTANCE.getHeaderDecorate().decorateUrl(loadUrl), hs);
                } else {
                    webView.loadUrl(loadUrl, hs);
                }
            }
            // Reuses an existing filter, so release unregisters the same instance that was
            // registered.
            if (bridgeFilter == null) {
                bridgeFilter = new UnifiedBridgeFilterImpl(this);
            }
            UnifiedBridge.RegisterFilter(bridgeFilter);
            registerRxEvents();

            // Handlers are registered with this activity as owner; release removes all of them in
            // one UnRegisterHandler(this) call.
            UnifiedBridge.RegisterHandler(this, "game_record_user_info", new WebViewActivityAction(this, 5), false);

            UnifiedBridge.RegisterHandler(this, "reportAdjuestEvent", new BridgeEventAction2(2), false);

            UnifiedBridge.RegisterHandler(this, "ACTION_QUERY_FRIENDS_IN_TIME", new WebViewActivityAction(this, 6), false);

            mainContainer = (ViewGroup) findViewById(R.id.main_container);
            // Tapping the container closes the overlay; see the main_container branch of onClick.
            mainContainer.setOnClickListener(this);

            initShareButtons();
            UnifiedBridge.RegisterHandler(this, "SHOW_YOURSELF", new WebViewActivityAction(this, 3), false);
        } catch (Exception e) {
            finish();
        }
    }

    /**
     * Binds the five share target buttons to onClick. It must run after setContentView, since it
     * looks the buttons up in the layout.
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
     * Subscribes to three event types through RxToolKit, each tied to this activity: the pay
     * result, the bridge JS event and the JS command.
     */
    public final void registerRxEvents() {
        RxToolKit.RxBuilder payBuilder = RxToolKit.Build(WebViewEvent.WebViewPayResultEvent.class, this);
        payBuilder.action = new WebViewActivityAction(this, 0);
        payBuilder.subscribe2();
        RxToolKit.RxBuilder jsEventBuilder = RxToolKit.Build(UnifiedBridgeJSEvent.class, this);
        jsEventBuilder.action = new WebViewActivityAction(this, 1);
        jsEventBuilder.subscribe2();
        RxToolKit.RxBuilder jsCommendBuilder = RxToolKit.Build(UnifiedBridgeJSEvent.SendJsCommend.class, this);
        jsCommendBuilder.action = new WebViewActivityAction(this, 2);
        jsCommendBuilder.subscribe2();
    }

    //创建拍照用的临时图片文件
    public static File createImageFile(WebViewActivity activity) throws IOException {
        // The random UUID prefix keeps names unique; createTempFile adds its own digits and the
        // .jpg suffix.
        String ts = "image-" + UUID.randomUUID().toString();
        File storageDir = activity.getExternalFilesDir(Environment.DIRECTORY_PICTURES);
        // Creates the app's own pictures folder if it does not exist yet.
        if (!storageDir.exists() && !storageDir.isDirectory()) {
            storageDir.mkdirs();
        }
        File image = File.createTempFile(ts, ".jpg", storageDir);
        // Stored with a file: scheme so onActivityResult can pass it straight to Uri.parse when
        // the camera returns no data.
        activity.photoPath = "file:" + image.getAbsolutePath();
        return image;
    }

    /**
     * Passes WebView page events on to the activity and posts the follow-up work to the UI thread
     * through runOnUiThreadSafely.
     */
    public class CustomClient extends WebViewClient {

        /** The activity whose page this client serves. */
        public final WebViewActivity activity = WebViewActivity.this;
        public static final int DEFAULT_CODE = 0;

        public CustomClient() {
            super();
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            PLog.logInfo("WebViewActivity", "onPageStarted: ");
            // Only marks the page as loading; this client never sets the flag back to false.
            pageLoading = true;
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            PLog.logInfo("WebViewActivity", "onPageFinished: ");
            runOnUiThreadSafely(new WebClientTask(this, view, 5));
        }


        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            LogStringUtils.debugLogWithInt(errorCode, "onReceivedError: ", "WebViewActivity");
            runOnUiThreadSafely(new WebErrorViewRunnable(this, 5));
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            PLog.logInfo("WebViewActivity", "shouldOverrideUrlLoading: ");
            Uri uri = Uri.parse(url);
            if (uri != null && uri.getScheme() != null && !uri.getScheme().equals("jsbridge")) {
                runOnUiThreadSafely(new WebClientTask(this, url, 4));
            }
            return true;
        }

    }

    @Override
    public final void onRefresh() {
        refreshLayout.setRefreshing(true);
        if (webView != null) {
            webView.reload();
        }
    }

    /**
     * Ignores empty titles and any title containing a dot. A page title like "v1.2" or a bare host
     * name leaves the current title unchanged, while "Ranking" is shown.
     */
    public final void updateTitle(String title) {
        if (TextUtils.isEmpty(title)) {
            return;
        }
        if (!title.contains(".")) {
            titleView.setTitle(title);
        }
    }

    /**
     * Shares only when gift, head and rank are all TRUE; earlier calls return at once. The card is
     * VISIBLE during the launch call and set INVISIBLE afterwards, so it keeps its place in the
     * layout.
     */
    public final void shareIfReady() {
        if (!giftReady || !headReady || !rankReady) {
            return;
        }
        shareLayout.setVisibility(View.VISIBLE);
        ShareViewShotActivity.launchWithSquareFlag(WebViewActivity.this, shareLayout, false);
        shareLayout.setVisibility(View.INVISIBLE);
    }

    /**
     * Resets the three ready flags and fills the hidden share card from the JSON. It then starts
     * Glide loads for the gift, the head and, for rank 1, the top image, each with a listener and
     * a target that receive this activity.
     */
    public final void showGiftRank(String jsonData) {
        JSActionRank rank = GsonTurnToolKit.fromJsonOrFastjson(JSActionRank.class, jsonData);
        giftReady = Boolean.FALSE;
        headReady = Boolean.FALSE;
        rankReady = Boolean.FALSE;
        shareLayout = findViewById(R.id.cl_share_view);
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
        // Rank 1 shows the top image and a badge chosen by language, and leaves rankReady FALSE
        // here. Ranks below 10 show one digit image, and all other ranks show two.
        if (rank.rank == 1) {
            livNumberOne.setVisibility(View.GONE);
            livNumberTwo.setVisibility(View.GONE);
            livShareOneTop.setVisibility(View.VISIBLE);
            livTopBgOne.setVisibility(View.VISIBLE);
            livTopBg.setVisibility(View.INVISIBLE);
            if (ToolKit.isSimplifiedChinese) {
                livShareOneTop.setImageResource(R.drawable.ic_share_number_one_simple);
            } else {
                livShareOneTop.setImageResource(R.drawable.ic_share_number_one_complicated);
            }
            RequestBuilder topBuilder = ((RequestBuilder) Glide.with(shareLayout.getContext()).asBitmap().error(R.mipmap.default_head))
                    .listener(new WebViewTop1LoadListener(this, livTopBgOne)).load(rank.top1_image);
            topBuilder.into(new WebViewTop1ImageTarget(this, livTopBgOne));
        } else if (rank.rank < 10) {
            livNumberOne.setVisibility(View.VISIBLE);
            livNumberTwo.setVisibility(View.VISIBLE);
            livShareOneTop.setVisibility(View.GONE);
            livTopBgOne.setVisibility(View.GONE);
            livTopBg.setVisibility(View.VISIBLE);
            rankReady = Boolean.TRUE;
            // Only livNumberOne is used; a rank of 7 shows the 7 image.
            livNumberTwo.setVisibility(View.GONE);
            livNumberOne.setImageResource(getRankDrawable(rank.rank));
        } else {
            livNumberOne.setVisibility(View.VISIBLE);
            livNumberTwo.setVisibility(View.VISIBLE);
            livShareOneTop.setVisibility(View.GONE);
            livTopBgOne.setVisibility(View.GONE);
            livTopBg.setVisibility(View.VISIBLE);
            rankReady = Boolean.TRUE;
            livNumberTwo.setVisibility(View.VISIBLE);
            // Splits the rank into tens and units: 37 gives one = 3 and two = 7. From 100 up the
            // tens value is 10 or more and shows as the 0 image, so 123 displays as 0 and 3.
            int one = rank.rank / 10;
            int two = rank.rank - one * 10;
            livNumberOne.setImageResource(getRankDrawable(one));
            livNumberTwo.setImageResource(getRankDrawable(two));
        }
        shareName.setText(rank.user_name);
        // Two spaces separate the gift name and the count, for example "Rose  5".
        shareGiftName.setText(rank.gift_name + "  " + rank.gift_count);
        rankName.setText(rank.rank_name);
        shareLayout.setOnClickListener(new WebViewClickListener(this, 2));
        // The gift load has no error image, unlike the head and top loads, which fall back to
        // default_head.
        RequestBuilder giftBuilder = Glide.with(shareLayout.getContext()).asBitmap().listener(new WebViewGiftLoadListener(this)).load(rank.gift_image);
        giftBuilder.into(new WebViewGiftImageTarget(this, livGift));
        RequestBuilder headBuilder = ((RequestBuilder) Glide.with(shareLayout.getContext()).asBitmap().error(R.mipmap.default_head))
                .listener(new WebViewHeadLoadListener(this)).load(rank.user_image);
        headBuilder.into(new WebViewHeadImageTarget(this, shareHead));
    }

    /**
     * Maps a single digit from 0 to 9 to its number image. Any other value, negative or 10 and
     * above, gets the 0 image.
     */
    public final int getRankDrawable(int index) {
        if (0 == index) {
            return R.drawable.ic_share_number_0;
        } else if (1 == index) {
            return R.drawable.ic_share_number_1;
        } else if (2 == index) {
            return R.drawable.ic_share_number_2;
        } else if (3 == index) {
            return R.drawable.ic_share_number_3;
        } else if (4 == index) {
            return R.drawable.ic_share_number_4;
        } else if (5 == index) {
            return R.drawable.ic_share_number_5;
        } else if (6 == index) {
            return R.drawable.ic_share_number_6;
        } else if (7 == index) {
            return R.drawable.ic_share_number_7;
        } else if (8 == index) {
            return R.drawable.ic_share_number_8;
        } else if (9 == index) {
            return R.drawable.ic_share_number_9;
        } else {
            return R.drawable.ic_share_number_0;
        }
    }

    /**
     * JSONObject.quote turns cmd into a JS string literal, so a payload like
     * {"action":"refreshDress"} reaches sendNativeCommend as one string argument, not as raw
     * script. Once webView is null after release or onDestroy, nothing is sent.
     */
    public final void sendCommandToJs(String cmd) {
        if (webView != null) {
            CommonHelper.logInfoConcatenated("sendNativeCommend: ", cmd, "WebViewActivity");
            TextBuildUtils.evaluateScript("javascript:sendNativeCommend(", JSONObject.quote(cmd), ")", webView, null);
        }
    }

    @Override
    public final void finish() {
        // release runs right after super.finish, so the bridge handlers, WebView and GPU sender
        // are torn down before onDestroy; the later call from onDestroy then returns at once.
        super.finish();
        release();
    }

    @Override
    public final void onActivityWindowInitFinish() {

    }

    @Override
    public final void onDestroy() {
        // The WebView is destroyed and nulled before release runs, so a first release from here
        // skips its own WebView teardown.
        if (webView != null) {
            webView.destroy();
            webView = null;
        }
        super.onDestroy();
        // Pairs with the register call in onCreate.
        EventBus.getDefault().unregister(this);
        release();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(WebToNativeHideEvent event) {
        if (titleView != null) {
            // Hides the title bar's right action button.
            titleView.hideRight();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(JsReceiveNotifyPage event) {
        if (webView != null) {
            // String.valueOf turns params into text, which is then quoted as a JS string literal
            // for receiveNotifyPage.
            webView.evaluateJavascript("javascript: receiveNotifyPage(" + JSONObject.quote(String.valueOf(event.params)) + ")", null);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(FinishConversationEvent event) {
        // Closes this screen whenever this event is posted anywhere in the app.
        finish();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(ShareWeChatEvent event) {
        // Asks the page to start its own share by sending {"action":"ACTION_SHARE_H5"}; if put
        // threw, the empty object would still be sent.
        JSONObject data = new JSONObject();
        try {
            data.put("action", "ACTION_SHARE_H5");
        } catch (JSONException ex) {
            ex.printStackTrace();
        }
        sendCommandToJs(data.toString());
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void isTouristDestroy(IsTouristDestroyEvent is) {
        // Closes this screen when this event is posted.
        finish();
    }

    /**
     * Tells the page to refresh its dress data with {"action":"refreshDress"}.
     */
    public static void sendRefreshDress(WebViewActivity webViewActivity) {
        JSONObject data = new JSONObject();
        try {
            data.put("action", "refreshDress");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        webViewActivity.sendCommandToJs(data.toString());
    }

    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        PLog.logInfo("WebViewActivity","onActivityResult");
        try{
            UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
            if (requestCode == SHARE_REQUEST) {
                return;
            }
            if (requestCode == RACE_REQUEST && filePathCall != null) {
                Uri[] results = null;
                //Check if response is positive
                if (resultCode == RESULT_OK) {
                    // With no intent or no data string, the camera wrote to the file from
                    // createImageFile, so photoPath becomes the single result.
                    if (data == null || data.getDataString() == null) {
                        //If there is not data, then we may have taken a photo
                        if (photoPath != null) {
                            PLog.logWarning("camera_photo_path",photoPath);
                            results = new Uri[]{Uri.parse(photoPath)};
                        }
                    } else {
                        String dataString = data.getDataString();
                        PLog.logWarning("camera_dataString",dataString);
                        if (dataString != null) {
                            results = new Uri[]{Uri.parse(dataString)};
                        }
                    }
                }
                // A cancelled or failed pick delivers null, which the WebView file chooser takes
                // as no selection. Leaving the callback uncalled would keep the chooser waiting.
                filePathCall.onReceiveValue(results);
                filePathCall = null;
                ReportEventUtils.reportUpLoadChangeFace("dress");
            } else if (requestCode == AUDIO_REQUEST && filePathCall != null) {
                Uri[] results = null;
                //Check if response is positive
                if (resultCode == RESULT_OK) {
                    // Here only a missing intent falls back to photoPath; an intent whose data
                    // string is null yields a null result.
                    if (data == null) {
                        //If there is not data, then we may have taken a photo
                        if (photoPath != null) {
                            PLog.logWarning("camera_photo_path",photoPath);
                            results = new Uri[]{Uri.parse(photoPath)};
                        }
                    } else {
                        String dataString = data.getDataString();
                        PLog.logWarning("camera_dataString",dataString);
                        if (dataString != null) {
                            results = new Uri[]{Uri.parse(dataString)};
                        }
                    }
                }
                filePathCall.onReceiveValue(results);
                filePathCall = null;
                ReportEventUtils.reportUpLoadChangeFace("dress");
            } else {
                super.onActivityResult(requestCode, resultCode, data);
            }
        }catch (Throwable e){
            PLog.logWarning("WebViewActivity","onActivityResult error: " + e.getMessage());
        }
    }

    @Override
    public final void onResume() {
        super.onResume();
        resumed = true;
    }

    @Override
    public final void onPause() {
        super.onPause();
        resumed = false;
    }

    public final void reload() {
        // Clears needReload, marks the page as loading and reloads. After release, webView is null
        // and the WebView step is skipped.
        if (needReload) {
            needReload = false;
        }
        pageLoading = true;
        if (webView != null) {
            webView.reload();
        }
    }

    /**
     * Goes back through the WebView history while there is any. It finishes the screen when
     * finishOnBack is set, when the WebView is gone, or when the history is empty.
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
     * Tears down in order: bridge handlers and filter, drawing cache, GPU sender, then the
     * WebView, which is detached, stopped, cleared and destroyed. The released flag makes repeat
     * calls from finish and onDestroy return at once. An exception inside the try is printed and
     * released is still set, so teardown is never retried.
     */
    public final void release() {
        if (released) {
            return;
        }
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
                // The WebView is detached from its parent before destroy, so the view tree no
                // longer holds it.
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
            RoomSocketEngineHelper.userLeaveFromWeb();
            PLog.logInfo("WebViewActivity", "onDestroy: GameHelper.userLeaveFromWeb();");
        } catch (Exception e) {
            e.printStackTrace();
        }
        released = true;
    }

    /**
     * Frees the bitmap kept because setDrawingCacheEnabled is on. Exceptions are printed, so
     * callers in release and onClick carry on.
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

    /**
     * Double-checked lazy creation. The unlocked check skips the lock once a sender exists, and
     * the locked check stops two threads from each creating one. The lock is the activity instance
     * itself.
     */
    public static WebDecorGpuSender getGpuSender(WebViewActivity webViewActivity) {
        if (webViewActivity.gpuSender == null) {
            synchronized (webViewActivity) {
                if (webViewActivity.gpuSender == null) {
                    webViewActivity.gpuSender = new WebDecorGpuSender(webViewActivity, new MultiCallbackHandler(webViewActivity, 2));
                }
            }
        }
        return webViewActivity.gpuSender;
    }

    /**
     * All four share listener callbacks are empty.
     */
    @Override
    public final void onStart(SHARE_MEDIA platform) {

    }

    @Override
    public final void onResult(SHARE_MEDIA platform) {
    }

    @Override
    public final void onError(SHARE_MEDIA platform, Throwable t) {

    }

    @Override
    public final void onCancel(SHARE_MEDIA platform) {

    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.id_wechat) {
            ShareMedia.getShareMedia().setShareMediaType(SHARE_MEDIA.WEIXIN);
            // The single and group buttons check the same availability key.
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
                BluetoothPermissionUtil.requestStoragePermission(this, new WereWolfCallbackDispatcher(this, 1));
            } else {
                ToastToolKit.showSafe(MessageUtils.getString(R.string.share_error));
            }
        } else if (v.getId() == R.id.id_line) {
            ShareMedia.getShareMedia().setShareMediaType(SHARE_MEDIA.LINE);
            if (ShareTools.isShareTargetAvailable(this, "share_through_line")) {
                BluetoothPermissionUtil.requestStoragePermission(this, new WereWolfCallbackDispatcher(this, 2));
            } else {
                ToastToolKit.showSafe(MessageUtils.getString(R.string.share_error));
            }
        } else if (v.getId() == R.id.id_facebook) {
            ShareMedia.getShareMedia().setShareMediaType(SHARE_MEDIA.FACEBOOK);
            if (!ShareTools.isShareTargetAvailable(this, "share_through_facebook")) {
                ToastToolKit.showSafe(MessageUtils.getString(R.string.share_error));
            }
        } else if (v.getId() == R.id.main_container) {
            // Closes the overlay: hides the bottom bar, removes the views shown, tells the page
            // with SHOW_YOURSELF_DONE and frees the drawing cache.
            bottomContainer.setVisibility(View.GONE);
            mainContainer.removeAllViews();
            mainContainer.setVisibility(View.GONE);
            UnifiedBridge.Api().SendCommendIntoJS("SHOW_YOURSELF_DONE");
            clearDrawingCache();
        }
    }
}
