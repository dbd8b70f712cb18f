/*
 * Sets up each process of the Android app and holds the state its screens share. attachBaseContext
 * pins the font scale to 1.0 before MultiDex installs. onCreate gives each process its own WebView
 * data directory, queues startup work on worker threads, installs a crash handler and registers
 * lifecycle callbacks. Those callbacks keep the activity list, the current screen name and the
 * started-activity count, and that count drives the background hooks. DAO helpers are built lazily
 * under dbLock and cached in helperCache; the socket engines and the React Native host are also
 * built on first use. Static helpers measure and delete WebView directories.
 */
package cybemex.project;

import com.nornedex.GlobalUserState;
import android.app.Activity;
import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.StrictMode;
import android.os.SystemClock;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.WindowManager;
import android.webkit.CookieManager;
import android.webkit.WebView;

import androidx.multidex.MultiDex;

import cn.sytarex.service.SytarexApplication;
import cn.sytarex.support.AppUtil;
import cn.sytarex.support.SytarexUncaughtExceptionHandler;
import cn.sytarex.support.ReportRobot;

import com.garteria.ApkToolKit;
import com.garteria.CrashBreadcrumb;
import com.garteria.Environment;
import com.garteria.FileToolKit;
import com.garteria.PLog;
import com.garteria.StorageToolKit;
import com.garteria.PicassoUtils;
import com.garteria.ThreadToolKit;
import com.facebook.FacebookSdk;
import com.facebook.internal.CallbackManagerImpl;
import com.facebook.react.ReactApplication;
import com.mirezo.action.Action;
import com.norvenex.transport.GlobalDecorateManager;
import com.reyun.solar.engine.OnAttributionListener;
import com.reyun.solar.engine.SolarEngineConfig;
import com.reyun.solar.engine.SolarEngineManager;
import com.mirezo.ToolKit;
import com.mirezo.action.Destroyable;
import com.umeng.analytics.MobclickAgent;
import com.umeng.commonsdk.UMConfigure;
import com.umeng.socialize.PlatformConfig;

import java.io.File;
import java.io.PrintWriter;
import java.io.RandomAccessFile;
import java.io.StringWriter;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.atomic.AtomicReference;

import org.json.JSONObject;

import cybemex.project.cacheclearing.LogUploadTracker;
import cybemex.project.common.GlobalService;
import cybemex.project.common.attribution.AdAttributionReporter;
import cybemex.project.common.bridge.RNBaseApplication;
import cybemex.project.common.bridge.channel.GameReactPackage;
import cybemex.project.common.bridge.channel.NativeJSModule;
import cybemex.project.common.bridge.imagepicker.PickerModule;
import cybemex.project.common.bridge.imagepicker.PickerPackage;
import cybemex.project.common.db.DaoHelper;
import cybemex.project.common.db.GooglePaySubsOrderAssitHelper;
import cybemex.project.common.db.IptvChannelDaoHelper;
import cybemex.project.common.db.MiniGameAIRecordDaoHelper;
import cybemex.project.common.db.MiniGameLaunchRecordDaoHelper;
import cybemex.project.common.db.MusicDataEntityDaoHelper;
import cybemex.project.common.db.MusicInfoDaoHelper;
import cybemex.project.common.db.UserPayOrderDaoV2Helper;
import cybemex.project.common.engine.MiniGameSocketEngine;
import cybemex.project.common.engine.RoomSocketEngine;
import cybemex.project.common.service.CommonServicesHelper;
import cybemex.project.common.share.SharePoolManager;
import com.quavonor.share.WereWolfShareProvider;
import cybemex.project.common.utils.ContentCaptureGuard;
import cybemex.project.common.utils.ReportEventUtils;
import cybemex.project.common.utils.StartupTracer;

import rx.plugins.RxJavaErrorHandler;
import rx.plugins.RxJavaPlugins;

import unnamed.CallbackDispatcher6;
import unnamed.DispatchRunnable;
import unnamed.GeneralUtils;
import unnamed.InitTask;
import unnamed.LogStringUtils;
import unnamed.LogUploadTask;
import unnamed.MainApplicationStartupTask;
import unnamed.MessageFormatUtil;
import unnamed.SwitchTask;

/**
 * Beyond setup, the class is a shared registry: the static instance, the tracked activities and
 * the lazily built helpers, engines and React Native host all live here.
 */
public class MainApplication extends RNBaseApplication implements ReactApplication {

    // Read (and then not used) by the decompiler's split callbacks.
    public static final int INIT_STATE = 0;
    private static final String TAG = "MainApplication";
    /**
     * Assigned in onCreate after super.onCreate returns; getInstance does not read this field but
     * casts SytarexApplication's instance.
     */
    public static MainApplication instance;

    /**
     * One Facebook callback manager for the whole process, created when the class loads.
     */
    public static final CallbackManagerImpl callbackManager = new CallbackManagerImpl();

    /**
     * onConfigurationChanged compares the new first locale with this one; while it stays null, no
     * locale change is ever detected.
     */
    public Locale locale = null;

    public static long startTime = 0;

    /**
     * Every created, not yet destroyed activity, in creation order: added in onActivityCreated and
     * removed in onActivityDestroyed. getTopActivity takes the last element as the top.
     */
    public final ArrayList<Activity> activities = new ArrayList<>();

    public String pendingText = "";

    /**
     * Set in onCreate on API 28 and up, to "main" for the main process or to the process name with
     * ':' and '.' turned into '_'; it stays empty on older releases or when setting the suffix
     * fails.
     */
    public static String webViewSuffix = "";

    /**
     * Starts at 1. preWarmWebView does not block on it: it polls getCount and reposts itself while
     * the count is still above zero.
     */
    public static final CountDownLatch cachePruneLatch = new CountDownLatch(1);

    /**
     * Two relative paths to Service Worker CacheStorage, one under a "Default" parent and one
     * without, built with the platform separator.
     */
    public static final String[] cacheDirNames = {
            "Default" + File.separator + "Service Worker" + File.separator + "CacheStorage",
            "Service Worker" + File.separator + "CacheStorage"};

    // ── 当前页面名：onActivityResumed 设置，onActivityStopped 清除 ──
    public volatile String currentActivityName = "";

    /**
     * Guards creation of daoHelper and of every helper stored in helperCache, so each DAO helper
     * is built from one DaoHelper and only once.
     */
    public final Object dbLock = new Object();
    /**
     * Built on first call to getDaoHelper and destroyed in onTerminate.
     */
    public DaoHelper daoHelper;

    /**
     * Holds one DAO helper per key ("IptvChannelHelper", "MiniGameAiRecord",
     * "MusicDataEntityDaoHelper", "MusicInfoDaoHelper", "MiniGameLaunchRecord",
     * "PaySubsOrderAssit", "PayOrderRecord"). onTerminate calls destroy on every value.
     */
    public final java.util.concurrent.ConcurrentHashMap<String, Destroyable> helperCache =
            new java.util.concurrent.ConcurrentHashMap<>();

    /**
     * Created by getRoomSocketEngine on first call and reused by all of its alias getters.
     */
    public RoomSocketEngine roomSocketEngine;
    public MiniGameSocketEngine miniGameSocketEngine;
    /**
     * Created by whichever of getReactNativeHost, getNativeJSModule or getPickerModule2 runs
     * first. Each of them runs CommonServicesHelper.initReactNativeServices once, on the new host.
     */
    public MainReactNativeHost reactNativeHost;

    public boolean initialized;
    /**
     * Set by initThirdPartySdks after its first successful run, so later calls do nothing.
     */
    public boolean sdkInitialized = false;
    /**
     * Set at the end of initUmengSdk, so only the first complete call configures UMeng.
     */
    public boolean umengInitialized = false;

    /**
     * App 前后台状态回调接口。
     */
    public interface OnAppStatusListener {
        void onAppBackground();
    }

    public interface OnStatusListener {

    }

    /**
     * Holds a single listener; setting a new one replaces the old. It is called when
     * foregroundCount drops to 0.
     */
    public OnAppStatusListener appStatusListener;

    /** A screen that wants to hear when the app goes to the background sets itself here, and clears it with null. */
    public void setAppStatusListener(OnAppStatusListener listener) {
        this.appStatusListener = listener;
    }

    /**
     * Counts activities that are started and not yet stopped: onActivityStarted increments it and
     * onActivityStopped decrements it, so 0 means no screen is visible. The crash log reports
     * "foreground" as this count being above 0.
     */
    public int foregroundCount = 0;

    @Override
    public final void attachBaseContext(Context base) {
        // The startup trace begins here, before any other work, so every later mark is measured
        // from this point.
        StartupTracer.onProcessStart();
        StartupTracer.mark("attachBaseContext.enter");

        // 修复三星手机字体缩放问题
        String manufacturer = Build.MANUFACTURER;
        String brand = Build.BRAND;
        String model = Build.MODEL;
        // A device counts as matching when the manufacturer or brand equals "samsung" ignoring
        // case, or when the lowercased model contains "samsung" or "sm-". For example, model
        // "SM-X100" lowercases to "sm-x100" and matches.
        boolean isSamsung = "samsung".equalsIgnoreCase(manufacturer) ||
                "samsung".equalsIgnoreCase(brand) ||
                model.toLowerCase().contains("samsung") ||
                model.toLowerCase().contains("sm-");

        if (isSamsung) {
            try {
                // Three fallbacks, tried in turn: applyFontScaleFix; resetFontScale if that
                // throws; and if both throw, writing 1.0 into several system font keys and forcing
                // fontScale 1.0 on a configuration context.
                base = SamsungFontFixer.applyFontScaleFix(base);
            } catch (Exception e) {
                try {
                    base = SamsungFontFixer.resetFontScale(base);
                } catch (Exception e1) {
                    try {
                        // canWrite is true only when the app may write system settings. Each key
                        // is written in its own try, so one rejected key does not stop the rest.
                        if (Settings.System.canWrite(base)) {
                            String[] fontKeys = {"font_scale", "font_size", "display_font_scale", "settings_font_scale"};
                            for (String key : fontKeys) {
                                try {
                                    Settings.System.putFloat(base.getContentResolver(), key, 1.0f);
                                } catch (Exception ignored) {
                                }
                            }
                        }
                    } catch (Exception e2) {
                        e2.printStackTrace();
                    }
                    
                    // This runs whether or not the settings writes succeeded, so in this branch
                    // the attached context always ends up with a font scale of 1.0.
                    Configuration configuration = base.getResources().getConfiguration();
                    if (configuration.fontScale != 1.0f) {
                        configuration.fontScale = 1.0f;
                        base = base.createConfigurationContext(configuration);
                    }
                }
            }
        } else {
            // The other devices get only the configuration-context override; system settings are
            // left alone. createConfigurationContext returns a new context, so base must be
            // reassigned.
            Configuration configuration = base.getResources().getConfiguration();
            if (configuration.fontScale != 1.0f) {
                configuration.fontScale = 1.0f;
                base = base.createConfigurationContext(configuration);
            }
        }
        // The adjusted context has to be attached first. MultiDex.install runs after it because it
        // reads this application's attached context, and classes in secondary dex files cannot
        // load until it has run.
        super.attachBaseContext(base);
        StartupTracer.mark("attachBaseContext.super.exit(beforeMultiDex)");
        MultiDex.install(this);
        StartupTracer.mark("attachBaseContext.exit(afterMultiDex)");
    }

    /**
     * The application typed as itself. It is the instance SytarexApplication records in
     * attachBaseContext, so it is there before onCreate assigns instance.
     */
    /**
     * The account a subscription purchase is tied to (CallbackDispatcher2 hands it to
     * GooglePayV2SubscriptionsHelper.accountId): the signed-in user's id, the key the pay helpers
     * file their orders under.
     */
    public String getAccountId() {
        return GlobalUserState.getGlobalState().getUserId();
    }

    /**
     * Reads the instance from SytarexApplication rather than the instance field, then casts it to
     * this class.
     */
    public static MainApplication getInstance() {
        return (MainApplication) SytarexApplication.getInstance();
    }

    /**
     * Finishes every tracked activity whose fully qualified class name contains key as a
     * substring. For example, key "Room" matches both a.RoomActivity and a.ChatRoomActivity. Any
     * exception ends the loop and is printed; activities already finished stay finished.
     */
    public final void finishActivitiesContaining(String key) {
        try {
            for (Activity activity : activities) {
                String name = activity.getComponentName().getClassName();
                if (name.contains(key)) {
                    activity.finish();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public final IptvChannelDaoHelper getIptvChannelHelper() {
        // Checks and builds under dbLock. On a miss, the helper is built from the shared
        // DaoHelper's DAO and stored with putIfAbsent; the other DAO helper getters follow the
        // same pattern, each with its own key.
        synchronized (dbLock) {
            IptvChannelDaoHelper helper = (IptvChannelDaoHelper) helperCache.get("IptvChannelHelper");
            if (helper == null) {
                helper = new IptvChannelDaoHelper(getDaoHelper().getIptvChannelEntityDao());
                // putIfAbsent returns the earlier value when a helper is already stored, and that
                // one is kept and returned, so callers always share a single instance per key.
                Destroyable existing = helperCache.putIfAbsent("IptvChannelHelper", helper);
                if (existing != null) helper = (IptvChannelDaoHelper) existing;
            }
            return helper;
        }
    }

    public final MiniGameAIRecordDaoHelper getMiniGameAIRecordHelper() {
        synchronized (dbLock) {
            MiniGameAIRecordDaoHelper helper = (MiniGameAIRecordDaoHelper) helperCache.get("MiniGameAiRecord");
            if (helper == null) {
                helper = new MiniGameAIRecordDaoHelper(getDaoHelper().getMiniGameAIEntityDao());
                Destroyable existing = helperCache.putIfAbsent("MiniGameAiRecord", helper);
                if (existing != null) helper = (MiniGameAIRecordDaoHelper) existing;
            }
            return helper;
        }
    }

    @Override
    public final Context getApplicationContext() {
        return this;
    }

    public final MusicDataEntityDaoHelper getMusicDataEntityHelper() {
        synchronized (dbLock) {
            MusicDataEntityDaoHelper helper = (MusicDataEntityDaoHelper) helperCache.get("MusicDataEntityDaoHelper");
            if (helper == null) {
                helper = new MusicDataEntityDaoHelper(getDaoHelper().getMusicDataEntityDao());
                Destroyable existing = helperCache.putIfAbsent("MusicDataEntityDaoHelper", helper);
                if (existing != null) helper = (MusicDataEntityDaoHelper) existing;
            }
            return helper;
        }
    }

    public final MusicInfoDaoHelper getMusicInfoHelper() {
        synchronized (dbLock) {
            MusicInfoDaoHelper helper = (MusicInfoDaoHelper) helperCache.get("MusicInfoDaoHelper");
            if (helper == null) {
                helper = new MusicInfoDaoHelper(getDaoHelper().getMusicInfoDao());
                Destroyable existing = helperCache.putIfAbsent("MusicInfoDaoHelper", helper);
                if (existing != null) helper = (MusicInfoDaoHelper) existing;
            }
            return helper;
        }
    }

    public final MiniGameLaunchRecordDaoHelper getMiniGameLaunchRecordHelper() {
        synchronized (dbLock) {
            MiniGameLaunchRecordDaoHelper helper = (MiniGameLaunchRecordDaoHelper) helperCache.get("MiniGameLaunchRecord");
            if (helper == null) {
                helper = new MiniGameLaunchRecordDaoHelper(getDaoHelper().getMiniGameLaunchRecord());
                Destroyable existing = helperCache.putIfAbsent("MiniGameLaunchRecord", helper);
                if (existing != null) helper = (MiniGameLaunchRecordDaoHelper) existing;
            }
            return helper;
        }
    }

    // The names some callers use for the three helpers above.
    /**
     * Loads url as a bitmap and hands it to done (PicassoUtils.loadAction: on a worker thread, null
     * when the load fails).
     */
    public final void loadImage(String url, Action<Bitmap> done) {
        PicassoUtils.loadAction(this, url, done);
    }

    public final MusicDataEntityDaoHelper getMusicDataEntityDaoHelper() {
        return getMusicDataEntityHelper();
    }

    public final MusicInfoDaoHelper getMusicInfoDaoHelper() {
        return getMusicInfoHelper();
    }

    public final MiniGameLaunchRecordDaoHelper getMiniGameDaoHelper() {
        return getMiniGameLaunchRecordHelper();
    }

    public final MiniGameSocketEngine getMiniGameSocketEngine() {
        // Built on the first call, kept in miniGameSocketEngine and returned as is afterwards.
        if (miniGameSocketEngine == null) {
            MiniGameSocketEngine engine = new MiniGameSocketEngine();
            miniGameSocketEngine = engine;
        }
        return miniGameSocketEngine;
    }

    /**
     * Cached under "PaySubsOrderAssit", using the same dbLock and putIfAbsent pattern as the other
     * DAO helpers.
     */
    public final GooglePaySubsOrderAssitHelper getPaySubsOrderAssitHelper() {
        synchronized (dbLock) {
            GooglePaySubsOrderAssitHelper helper = (GooglePaySubsOrderAssitHelper) helperCache.get("PaySubsOrderAssit");
            if (helper == null) {
                helper = new GooglePaySubsOrderAssitHelper(getDaoHelper().getGoogleSubsOrderAssitEntity());
                Destroyable existing = helperCache.putIfAbsent("PaySubsOrderAssit", helper);
                if (existing != null) helper = (GooglePaySubsOrderAssitHelper) existing;
            }
            return helper;
        }
    }

    /**
     * Cached under "PayOrderRecord"; the helper wraps the DaoHelper's user pay order DAO.
     */
    public final UserPayOrderDaoV2Helper getUserPayOrderHelper() {
        synchronized (dbLock) {
            UserPayOrderDaoV2Helper helper = (UserPayOrderDaoV2Helper) helperCache.get("PayOrderRecord");
            if (helper == null) {
                helper = new UserPayOrderDaoV2Helper(getDaoHelper().getUserPayOrderEntity());
                Destroyable existing = helperCache.putIfAbsent("PayOrderRecord", helper);
                if (existing != null) helper = (UserPayOrderDaoV2Helper) existing;
            }
            return helper;
        }
    }

    @Override
    public final MainReactNativeHost getReactNativeHost() {
        // The host is stored in reactNativeHost before initReactNativeServices runs. Any call back
        // into this getter during that setup therefore returns the same host instead of building a
        // second one.
        if (reactNativeHost == null) {
            MainReactNativeHost host = new MainReactNativeHost(this);
            reactNativeHost = host;
            CommonServicesHelper.initReactNativeServices(host);
        }
        return reactNativeHost;
    }

    public final NativeJSModule getNativeJSModule() {
        if (reactNativeHost == null) {
            MainReactNativeHost host = new MainReactNativeHost(this);
            reactNativeHost = host;
            CommonServicesHelper.initReactNativeServices(host);
        }
        // Index 1 of the host's package list must be the GameReactPackage; if the list is in a
        // different order, this cast throws ClassCastException.
        return ((GameReactPackage) reactNativeHost.packages.get(1)).getNativeJSModule();
    }

    public final PickerModule getPickerModule2() {
        if (reactNativeHost == null) {
            MainReactNativeHost host = new MainReactNativeHost(this);
            reactNativeHost = host;
            CommonServicesHelper.initReactNativeServices(host);
        }
        // Index 2 of the host's package list must be the PickerPackage, for the same reason as in
        // getNativeJSModule.
        return ((PickerPackage) reactNativeHost.packages.get(2)).getPickerModule();
    }

    public final DaoHelper getDaoHelper() {
        // The DAO helper getters call this while already holding dbLock; that works because Java
        // monitors are reentrant.
        synchronized (dbLock) {
            if (daoHelper == null) {
                // When the database is first opened on the main thread, a warning is logged but
                // the DaoHelper is still built.
                if (Looper.myLooper() == Looper.getMainLooper()) {
                    PLog.logWarning(TAG, "DaoHelper lazily created on MAIN thread; " +
                            "DB open + table migration may jank/ANR. Check initDBHelper warm-up order.");
                }
                daoHelper = new DaoHelper(this);
            }
            return daoHelper;
        }
    }

    public final RoomSocketEngine getRoomSocketEngine() {
        if (roomSocketEngine == null) {
            RoomSocketEngine engine = new RoomSocketEngine();
            // A new engine gets an empty contexts map with initial capacity 2 and an empty
            // currentToken before it is published in roomSocketEngine.
            engine.contexts = new HashMap<>(2);
            engine.currentToken = "";
            roomSocketEngine = engine;
        }
        return roomSocketEngine;
    }

    /** The room socket engine under the other names its callers use. */
    public final RoomSocketEngine getRoomSocketEngineHelper() {
        return getRoomSocketEngine();
    }

    public final RoomSocketEngine getRoomEngine() {
        return getRoomSocketEngine();
    }

    public final RoomSocketEngine getSocketEngineHelper() {
        return getRoomSocketEngine();
    }

    @Override
    public final void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        boolean change = false;
        try {
            if (locale != null) {
                change = !TextUtils.equals(
                        newConfig.getLocales().get(0).getDisplayName(),
                        locale.getDisplayName());
            }
        } catch (Throwable t) {
            t.printStackTrace();
        }
        if (change) {
            PLog.logInfo("MainApplication", "locale is change");
            for (Activity activity : activities) {
                activity.finish();
            }
            ReportEventUtils.reportAppExit(this);
            // killProcess on the current pid normally ends the process at once; System.exit(10)
            // only runs if that call returns.
            android.os.Process.killProcess(android.os.Process.myPid());
            System.exit(10);
        } else {
            PLog.logInfo("MainApplication", "locale is not change ");
        }
    }

    @Override
    public void onCreate() {
        StartupTracer.mark("MainApplication.onCreate.enter");
        // onPreCreate is an empty hook that runs before super.onCreate, so a subclass can act
        // before anything else is set up.
        onPreCreate();
        super.onCreate();
        StartupTracer.mark("MainApplication.super.onCreate.exit");
        // instance, Environment.app and ApkToolKit.context all point at this application only
        // after super.onCreate has returned.
        MainApplication.instance = this;
        Environment.app = this;
        ApkToolKit.context = this;

        // From API 28, WebView will not share one data directory between processes, so each
        // process gets its own suffix. setDataDirectorySuffix must be called before any WebView is
        // used in that process.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            try {
                String processName = Application.getProcessName();
                String suffix;
                if (TextUtils.isEmpty(processName) || TextUtils.equals(processName, getPackageName())) {
                    suffix = "main";
                } else {
                    // For example, process "com.example.app:web" gives the suffix
                    // "com_example_app_web".
                    suffix = processName.replace(":", "_").replace(".", "_");
                }
                ThreadToolKit.runOnWorker(new DispatchRunnable(4, this, suffix));
                WebView.setDataDirectorySuffix(suffix);
                webViewSuffix = suffix;
                PLog.logInfo(TAG, "WebView data directory suffix set to: " + suffix);
            } catch (Exception e) {
                // If anything here throws, the failure is logged and webViewSuffix keeps its
                // previous value.
                GeneralUtils.logException(e, new StringBuilder("fixWebViewMultiProcess failed: "), TAG);
            }
        }

        // Main process only: registers the "werewolf" share provider and queues two startup tasks
        // on workers, the second under the name "pruneWebViewCacheStorage".
        if (isMainProcess()) {
            SharePoolManager.addProvider("werewolf", new WereWolfShareProvider());
            ThreadToolKit.runOnWorker(new MainApplicationStartupTask(this, 0));
            ThreadToolKit.runOnWorker(new MainApplicationStartupTask(this, 2), "pruneWebViewCacheStorage");
        }

        if (isMainProcess()) {
            // UMeng
            UMConfigure.preInit(this, "YOUR_UMENG_APP_KEY", AppUtil.getChannel(this));

            // facebook
            FacebookSdk.fullyInitialize();

            ThreadToolKit.runOnWorker(new InitTask(this, 2));

            //用于检测模拟器
            try {
                // When the primary ABI contains "86", reportAudioErrorX86 is sent. Any exception
                // from this check is ignored.
                String code = Build.CPU_ABI;
                if (code.contains("86")) {
                    //模拟器报错
                    ReportRobot.robot.reportAudioErrorX86();
                }
            } catch (Exception e) {
                // do nothing
            }

            // Only preInit runs here. Full SolarEngine initialization waits for
            // initThirdPartySdks.
            SolarEngineManager.getInstance().preInit(this, "YOUR_SOLAR_APP_KEY");

            ThreadToolKit.runOnWorker(new MainApplicationStartupTask(this, 1));
        }

        // Every process, not only the main one, installs a header decorate with an empty tmpChatId
        // as the global one.
        HeaderDecorate headerDecorate = new HeaderDecorate();
        headerDecorate.tmpChatId = "";
        GlobalDecorateManager.INSTANCE.setHeaderDecorate(headerDecorate);

        // init Crash Handler
        Thread.UncaughtExceptionHandler previous = Thread.getDefaultUncaughtExceptionHandler();
        // A handler of the SytarexUncaughtExceptionHandler family is never kept as the one to chain
        // to, so installing this handler twice does not nest two of them.
        if (previous instanceof SytarexUncaughtExceptionHandler) {
            previous = null;
        }
        final ReportableUncaughtExceptionHandler handler =
                new ReportableUncaughtExceptionHandler(previous);

        // Installed both as the default handler and on the current thread, which is the main
        // thread here, so it is used even if the thread had a handler of its own.
        Thread.setDefaultUncaughtExceptionHandler(handler);
        Thread.currentThread().setUncaughtExceptionHandler(handler);

        StartupTracer.mark("startInitializing.exit");
        if (isMainProcess()) {
            ThreadToolKit.runOnWorker(new InitTask(this, 3));
        }

        if (isMainProcess()) {
            // Posted to the main thread 4000 ms after this point, in the main process only.
            new Handler(Looper.getMainLooper())
                    .postDelayed(new MainApplicationStartupTask(this, 3), 4000L);
        }

        // Registered in every process. The callbacks keep activities, currentActivityName and
        // foregroundCount up to date.
        registerActivityLifecycleCallbacks(new ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
                activities.add(activity);
                // Content capture is turned off for the window and its WebViews when the activity
                // is created, and again on each resume.
                ContentCaptureGuard.excludeWindow(activity.getWindow().getDecorView());
                ContentCaptureGuard.excludeWebViewTree(activity.getWindow().getDecorView());
            }

            @Override
            public void onActivityStarted(Activity activity) {
                // Only the step from 0 to 1 started activities counts as a return to the
                // foreground.
                if (++foregroundCount == 1) {
                    // When serviceHolder is set, its target is the GlobalService. On return to the
                    // foreground the service stops itself if it is marked idle, and the holder is
                    // cleared in either case.
                    if (serviceHolder != null) {
                        GlobalService service = (GlobalService) serviceHolder.target;
                        synchronized (GlobalService.stateLock) {
                            // The flag is checked and cleared under stateLock, so stopSelf runs
                            // at most once for each time isServiceIdle is set.
                            if (GlobalService.isServiceIdle) {
                                GlobalService.isServiceIdle = false;
                                service.stopSelf();
                            }
                        }
                        // Cleared through instance, which is this same application once onCreate
                        // has run.
                        instance.serviceHolder =
                                null;
                    }
                }
            }

            @Override
            public void onActivityResumed(Activity activity) {
                currentActivityName = activity.getClass().getSimpleName();
                ContentCaptureGuard.excludeWindow(activity.getWindow().getDecorView());
                ContentCaptureGuard.excludeWebViewTree(activity.getWindow().getDecorView());
            }

            @Override
            public void onActivityPaused(Activity activity) {
            }

            @Override
            public void onActivityStopped(Activity activity) {
                // The name is cleared only when the stopping activity is the one last resumed. A
                // stop that arrives after the next screen's resume therefore keeps the new
                // screen's name.
                if (!TextUtils.isEmpty(currentActivityName) &&
                        currentActivityName.equals(activity.getClass().getSimpleName())) {
                    currentActivityName = "";
                }
                // Reaching 0 means the app went to the background. The listener is notified first;
                // an InitTask is then queued unless UserMonitor reports that a game is in
                // progress.
                if (--foregroundCount == 0) {
                    PLog.logInfo(TAG, "App位于后台了");
                    if (appStatusListener != null) {
                        appStatusListener.onAppBackground();
                    }
                    if (!UserMonitor.isInGame()) {
                        ThreadToolKit.runOnWorker(new InitTask(4));
                    }
                }
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
            }

            @Override
            public void onActivityDestroyed(Activity activity) {
                activities.remove(activity);
            }
        });

        {
            try {
                final RxJavaErrorHandler errorHandler =
                        new RxJavaErrorHandler() {
                        };
                // The error handler is registered only while the slot is empty; an existing handler
                // causes a throw that the catch below just logs.
                RxJavaPlugins.getInstance().registerErrorHandler(errorHandler);
            } catch (Exception e) {
                PLog.debug(TAG, "RXJava registerErrorHandler error");
                e.printStackTrace();
            }
        }

        // From here on, PrettyLogAdapter.isLoggable returns false, so output through that adapter
        // is dropped.
        PLog.enabled = false;

        if (isMainProcess()) {
            // initHook is an empty hook here and runs only in the main process.
            initHook();
        }

        // Queued in every process, after all the main-process-only startup work above.
        ThreadToolKit.runOnWorker(new AppInitRunnable(this));

        try {
            StrictMode.VmPolicy.Builder builder = new StrictMode.VmPolicy.Builder();
            builder.detectFileUriExposure();
            StrictMode.setVmPolicy(builder.build());
        } catch (Throwable t) {
            t.printStackTrace();
        }
    }

    public void initHook() {

    }

    @Override
    public final void onTerminate() {
        super.onTerminate();
        if (!ToolKit.isMapEmpty(helperCache)) {
            for (Map.Entry<String, Destroyable> entry : helperCache.entrySet()) {
                entry.getValue().destroy();
            }
        }
        if (daoHelper != null) {
            daoHelper.destroy();
        }
    }

    /**
     * Returns the most recently created activity that is still tracked. On an empty list, get(-1)
     * throws, and the exception is caught and turned into null.
     */
    public final Activity getTopActivity() {
        try {
            if (activities != null) {
                return activities.get(activities.size() - 1);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Same substring match on fully qualified class names as finishActivitiesContaining, with the
     * fixed key "GiftWallRankActivity"; an exception gives false.
     */
    public final boolean hasGiftWallRankActivity() {
        try {
            for (Activity activity : activities) {
                String name = activity.getComponentName().getClassName();
                if (name.contains("GiftWallRankActivity")) {
                    return true;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    public final void initSolarEngine() {
        // The config sets the GDPR area with ad personalization and ad user data both off.
        SolarEngineConfig solarEngineConfig = new SolarEngineConfig
                .Builder()
                .isGDPRArea(true)
                .adPersonalizationEnabled(false)
                .adUserDataEnabled(false)
                .setFbAppID("YOUR_FACEBOOK_APP_ID")
                .build();
        solarEngineConfig.setOnAttributionListener(new OnAttributionListener() {
            @Override
            public void onAttributionSuccess(JSONObject jsonObject) {
                PLog.logInfo("initSolarEngine", "Solar onAttributionSuccess：" + jsonObject);
                // A non-null attribution result is kept in AdAttributionReporter.attribution; a
                // failure only logs its error code.
                if (jsonObject == null) {
                    return;
                }
                AdAttributionReporter.attribution = jsonObject;
            }

            @Override
            public void onAttributionFail(int error) {
                MessageFormatUtil.logWithCode(error, "Solar onAttributionFail errorCode：", "initSolarEngine");
            }
        });
        // Passes the static instance, so this needs onCreate to have run; the completion callback
        // does nothing.
        SolarEngineManager.getInstance().initialize(instance, "YOUR_SOLAR_APP_KEY", solarEngineConfig,
                state -> {
                });
    }

    public boolean isReady = false;

    /**
     * Starts the third-party SDKs that wait for the user's consent (the script side asks for it
     * together with initUmengSdk). Repeated calls return early once sdkInitialized is set.
     */
    public final void initThirdPartySdks() {
        if (sdkInitialized) {
            return;
        }
        initSolarEngine();
        // The flag is set only after initSolarEngine returns, so if it throws, a later call tries
        // again.
        sdkInitialized = true;
    }

    public final void initUmengSdk() {
        // Full UMeng init, which follows the preInit done in the main process's onCreate. It also
        // configures QQ and WeChat sharing through the app's file provider, automatic page
        // collection and ReportEventUtils' context. After the first complete run, calls only log.
        PLog.logInfo(TAG, "initUmengSDK: " + umengInitialized);
        if (umengInitialized) {
            return;
        }
        UMConfigure.init(this, UMConfigure.DEVICE_TYPE_PHONE, null);
        PlatformConfig.setQQZone("YOUR_QQ_APP_ID", "YOUR_QQ_APP_KEY");
        PlatformConfig.setQQFileProvider("cn.cybemex.werewolf.provider");
        PlatformConfig.setWeixin("YOUR_WECHAT_APP_ID", "YOUR_WECHAT_APP_SECRET");
        PlatformConfig.setWXFileProvider("cn.cybemex.werewolf.provider");
        MobclickAgent.setPageCollectionMode(MobclickAgent.PageMode.AUTO);
        ReportEventUtils.bindContext(this);
        umengInitialized = true;
    }

    /**
     * AppStartupTask calls this once the helpers, the screen metrics and the effects are set up.
     */
    public void onAppReady() {
        isReady = true;
    }

    /**
     * Empty hook in this class.
     */
    public void onPostInit() {

    }

    /**
     * Empty hook; onCreate calls it before super.onCreate.
     */
    public void onPreCreate() {

    }

    /**
     * On API 28 and up, compares Application.getProcessName with the package name, and an empty
     * name counts as main. For example, "pkg:remote" gives false. On older releases it looks up
     * this pid among the running processes; a missing ActivityManager, a pid not in the list, or
     * any exception all count as the main process.
     */
    public final boolean isMainProcess() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            String processName = Application.getProcessName();
            return TextUtils.isEmpty(processName) || TextUtils.equals(processName, getPackageName());
        }
        try {
            int pid = android.os.Process.myPid();
            ActivityManager manager = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
            if (manager == null) {
                return true;
            }
            List<ActivityManager.RunningAppProcessInfo> processes = manager.getRunningAppProcesses();
            for (ActivityManager.RunningAppProcessInfo info : processes) {
                if (info.pid == pid) {
                    return TextUtils.equals(info.processName, getPackageName());
                }
            }
        } catch (Exception ignored) {
        }
        return true;
    }

    /**
     * Its target holds the GlobalService; onActivityStarted clears the holder on the next return
     * to the foreground.
     */
    public CallbackDispatcher6 serviceHolder;

    /**
     * Passes previous to the SytarexUncaughtExceptionHandler base, which handles anything not
     * swallowed here. Debug builds append a crash record first, and every crash is reported to
     * UMeng. Known main-thread framework races are swallowed up to MAX_SWALLOW_PER_RULE times per
     * kind.
     */
    public class ReportableUncaughtExceptionHandler extends SytarexUncaughtExceptionHandler {

        public ReportableUncaughtExceptionHandler(Thread.UncaughtExceptionHandler previous) {
            super(previous);
        }

        @Override
        public final void uncaughtException(Thread t, Throwable e) {
            // Only with debugMode is the crash appended to a file whose name comes from
            // FileToolKit.md5Name, under the app storage path.
            if (ProjectConfig.debugMode) {
                String cacheDirPath = StorageToolKit.getStoragePath(Environment.app, "");
                File crashLog = new File(cacheDirPath, FileToolKit.md5Name("crash_cn/"));
                try {
                    if (!crashLog.exists()) {
                        crashLog.getParentFile().mkdirs();
                        crashLog.createNewFile();
                    }
                    // Trimmed before each append, so whenever the file has grown past 4 MiB it is
                    // cut back to about 2 MiB before the new record is added.
                    trimCrashLog(crashLog);
                    StringBuilder sb = new StringBuilder();
                    sb.append("#====== ")
                            .append(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS Z", Locale.US)
                                    .format(new Date()))
                            .append(" ======\r\n");
                    sb.append("Thread：").append(Thread.currentThread().getName()).append("(")
                            .append(Thread.currentThread().getId()).append(")  ");
                    String processName = Build.VERSION.SDK_INT >= Build.VERSION_CODES.P
                            ? Application.getProcessName() : "unknown";
                    sb.append("进程：").append(processName)
                            .append("(pid=").append(android.os.Process.myPid())
                            .append(", 主进程=").append(isMainProcess())
                            .append(", 前台=").append(foregroundCount > 0)
                            .append(", 页面=").append(TextUtils.isEmpty(currentActivityName) ? "unknown" : currentActivityName).append(")\r\n");
                    StringWriter sw = new StringWriter();
                    PrintWriter pw = new PrintWriter(sw);
                    if (e != null) {
                        e.printStackTrace(pw);
                    } else {
                        pw.println("throwable is null");
                    }
                    pw.flush();
                    sb.append(sw.toString());
                    sb.append("App版本号：").append(202612010).append("\r\n");
                    sb.append("App版本名：").append("9.19.1201").append("\r\n");
                    sb.append("系统版本号：").append(Build.VERSION.RELEASE)
                            .append("(API ").append(Build.VERSION.SDK_INT).append(")\r\n");
                    sb.append("手机厂商：").append(Build.MANUFACTURER).append("\r\n");
                    sb.append("手机型号：").append(Build.MODEL).append("\r\n");
                    sb.append("手机品牌：").append(Build.BRAND).append("\r\n");
                    sb.append("设备代号：").append(Build.DEVICE).append("\r\n");
                    sb.append("CPU架构：").append(Build.SUPPORTED_ABIS.length > 0 ? Build.SUPPORTED_ABIS[0] : "unknown").append("\r\n");
                    Runtime rt = Runtime.getRuntime();
                    // Heap use in whole MiB, truncated: for example, a total of 96 MiB with 30 MiB
                    // free gives used = 66.
                    long used = (rt.totalMemory() - rt.freeMemory()) / 1024 / 1024;
                    long max = rt.maxMemory() / 1024 / 1024;
                    sb.append("内存：堆已用 ").append(used).append("MB / 堆上限 ").append(max).append("MB\r\n\r\n");
                    // "rwd" mode writes file content to storage synchronously, so the record is on
                    // disk before the base handler runs.
                    RandomAccessFile raf = new RandomAccessFile(crashLog, "rwd");
                    raf.seek(crashLog.length());
                    raf.write(sb.toString().getBytes(StandardCharsets.UTF_8));
                    raf.close();
                } catch (Throwable tt) {
                    // A failure to write the crash log is only logged; the crash still goes on to
                    // reporting and the base handler.
                    LogStringUtils.debugLogThrowable("saveCrashInfo failed: ", "UPLOAD_LOG", tt);
                }
            }

            MobclickAgent.reportError(MainApplication.this, e);

            // Swallowing happens only for crashes on the main thread, and only for kinds that
            // classifyCrash recognizes.
            if (t == Looper.getMainLooper().getThread()) {
                String kind = classifyCrash(e);
                if (kind != null) {
                    Integer prev = mSwallowCounts.get(kind);
                    // Each kind may be swallowed 3 times per handler. The counts run 1, 2 and 3;
                    // on the fourth crash prev is 3, which is not below 3, so it goes to the base
                    // handler.
                    if (prev == null || prev < MAX_SWALLOW_PER_RULE) {
                        mSwallowCounts.put(kind, prev == null ? 1 : prev + 1);
                        PLog.logWarning("UPLOAD_LOG", "吞掉主线程框架竞态异常[" + kind + "]，进程继续: " + e);
                        // The crashed main thread's message loop has already unwound. Calling
                        // Looper.loop() again resumes message handling on the same thread, so the
                        // app keeps running; if loop ever returns, the handler returns too.
                        while (true) {
                            try {
                                Looper.loop();
                                return;
                            } catch (Throwable t2) {
                                String kind2 = classifyCrash(t2);
                                if (kind2 != null) {
                                    Integer prev2 = mSwallowCounts.get(kind2);
                                    if (prev2 == null || prev2 < MAX_SWALLOW_PER_RULE) {
                                        mSwallowCounts.put(kind2, prev2 == null ? 1 : prev2 + 1);
                                        PLog.logWarning("UPLOAD_LOG", "主线程消息循环内再次吞掉框架竞态异常[" + kind2 + "]: " + t2);
                                        continue;
                                    }
                                }
                                LogStringUtils.debugLogThrowable("主线程消息循环出现不可吞掉的异常: ", "UPLOAD_LOG", t2);
                                super.uncaughtException(t, t2);
                                return;
                            }
                        }
                    }
                }
            }
            super.uncaughtException(t, e);
        }

        /**
         * Substring searched for in IllegalArgumentException messages.
         */
        private static final String ACTIVITY_RECORD_RACE_MSG = "Activity client record must not be null";
        private static final int MAX_SWALLOW_PER_RULE = 3;
        /**
         * Swallow counts per kind. They are only touched on the main thread, because swallowing is
         * limited to main-thread crashes.
         */
        private final HashMap<String, Integer> mSwallowCounts = new HashMap<>();

        /**
         * Walks t and then each cause, and returns the first kind that matches, or null. For
         * example, a RuntimeException whose cause is an IllegalArgumentException with "Activity
         * client record must not be null" in its message gives "ActivityClientRecord" from the
         * cause.
         */
        public static String classifyCrash(Throwable t) {
            Throwable cur = t;
            while (cur != null) {
                if (cur instanceof IllegalArgumentException &&
                        cur.getMessage() != null &&
                        cur.getMessage().contains(ACTIVITY_RECORD_RACE_MSG)) {
                    return "ActivityClientRecord";
                }
                if (cur instanceof IllegalArgumentException &&
                        hasStackFrame("android.app.Activity", "isTopOfTask", cur)) {
                    return "IsTopOfTask";
                }
                if (cur instanceof NullPointerException &&
                        hasStackFrame("android.view.ViewRootImpl", "handleWindowFocusChanged", cur)) {
                    return "WindowFocusChanged";
                }
                // Because && binds tighter than ||, a message matches when it contains both
                // "Animated node" and "does not exist", or starts with "Trying to add unknown view
                // tag". It only counts when some frame is in a com.facebook.react class.
                if ((cur instanceof IllegalStateException || cur instanceof IllegalArgumentException) &&
                        cur.getMessage() != null &&
                        (cur.getMessage().contains("Animated node") &&
                         cur.getMessage().contains("does not exist") ||
                         cur.getMessage().startsWith("Trying to add unknown view tag"))) {
                    for (StackTraceElement element : cur.getStackTrace()) {
                        if (element.getClassName().startsWith("com.facebook.react.")) {
                            return "RNAnimatedNode";
                        }
                    }
                }
                // A failed window add counts only when React Native code is on the stack, for
                // example a modal opening after its activity is gone.
                if (cur instanceof WindowManager.BadTokenException &&
                        cur.getMessage() != null &&
                        cur.getMessage().contains("Unable to add window")) {
                    for (StackTraceElement element : cur.getStackTrace()) {
                        if (element.getClassName().startsWith("com.facebook.react.")) {
                            return "RNModalBadToken";
                        }
                    }
                }
                if (cur instanceof NullPointerException &&
                        hasStackFrame("com.umeng.facebook.login.LoginFragment", "onCreate", cur)) {
                    return "UmengFbLoginFragment";
                }
                // The Glide kind needs three things: a SingleRequest frame, a
                // ResourceManagerInternal frame, and a top frame in a Glide, appcompat or
                // android.content.res class. The breaks end both scans after the first matches,
                // and the walk then moves on to the cause.
                if (cur instanceof NullPointerException) {
                    for (StackTraceElement element : cur.getStackTrace()) {
                        if ("com.bumptech.glide.request.SingleRequest".equals(element.getClassName())) {
                            for (StackTraceElement other : cur.getStackTrace()) {
                                if ("androidx.appcompat.widget.ResourceManagerInternal".equals(other.getClassName())) {
                                    String[] glidePrefixes = {
                                            "com.bumptech.glide.",
                                            "androidx.appcompat.",
                                            "android.content.res."
                                    };
                                    StackTraceElement[] stack = cur.getStackTrace();
                                    if (stack != null && stack.length > 0) {
                                        String topClass = stack[0].getClassName();
                                        for (String prefix : glidePrefixes) {
                                            if (topClass.startsWith(prefix)) {
                                                return "GlideResourcesNull";
                                            }
                                        }
                                    }
                                    break;
                                }
                            }
                            break;
                        }
                    }
                }
                cur = cur.getCause();
            }
            return null;
        }

        /**
         * True when any frame matches both the exact class name and the exact method name.
         */
        public static boolean hasStackFrame(String type, String method, Throwable t) {
            for (StackTraceElement element : t.getStackTrace()) {
                if (type.equals(element.getClassName()) && method.equals(element.getMethodName())) {
                    return true;
                }
            }
            return false;
        }

        /**
         * The limit is 4 MiB (4,194,304 bytes); trimming keeps the last 2 MiB (2,097,152 bytes).
         */
        private static final long CRASH_LOG_MAX_SIZE = 4 * 1024 * 1024;
        private static final long CRASH_LOG_KEEP_SIZE = CRASH_LOG_MAX_SIZE / 2;

        /**
         * Keeps the last CRASH_LOG_KEEP_SIZE bytes and drops everything up to and including their
         * first newline, so the kept part starts on a whole line. It then rewrites the file as a
         * notice line plus that tail; if the tail has no newline, all of it is kept. For example,
         * a 5,000,000-byte file is read from offset 2,902,848.
         */
        public static void trimCrashLog(File crashLog) {
            RandomAccessFile raf = null;
            try {
                long len = crashLog.length();
                if (len <= CRASH_LOG_MAX_SIZE) return;
                byte[] tail = new byte[(int) CRASH_LOG_KEEP_SIZE];
                raf = new RandomAccessFile(crashLog, "rwd");
                raf.seek(len - CRASH_LOG_KEEP_SIZE);
                raf.readFully(tail);
                int startIdx = 0;
                for (int i = 0; i < tail.length; i++) {
                    if (tail[i] == '\n') {
                        startIdx = i + 1;
                        break;
                    }
                }
                // The tail is already in memory, so truncating the file now loses nothing that is
                // kept.
                raf.setLength(0);
                raf.seek(0);
                raf.write("#(崩溃日志超过 4MB，已截断，仅保留最近部分)\r\n".getBytes(StandardCharsets.UTF_8));
                raf.write(tail, startIdx, tail.length - startIdx);
                raf.close();
            } catch (Throwable t) {
                LogStringUtils.debugLogThrowable("trimCrashLog failed: ", "UPLOAD_LOG", t);
            } finally {
                // Covers the path where an exception skipped the close above; closing an already
                // closed RandomAccessFile again has no effect.
                if (raf != null) {
                    try {
                        raf.close();
                    } catch (Exception ignored) {
                    }
                }
            }
        }
    }

    /**
     * Until cachePruneLatch reaches zero and while attempt is below 15, posts a SwitchTask (given
     * attempt) to the main thread 200 ms later and returns without touching WebView. Once attempt
     * reaches 15, it logs a warning and continues anyway.
     */
    public final void preWarmWebView(int attempt) {
        if (cachePruneLatch.getCount() > 0 && attempt < 15) {
            new Handler(Looper.getMainLooper()).postDelayed(
                    new SwitchTask(attempt, 13, this),
                    200L);
            return;
        } else if (cachePruneLatch.getCount() > 0) {
            PLog.logWarn("UPLOAD_LOG",
                    "preWarmWebView: cache storage prune not finished, init anyway");
        }
        try {
            long t0 = SystemClock.uptimeMillis();
            // CookieManager.getInstance() loads the WebView provider, and that load is what gets
            // timed. The cost is both logged and recorded as a crash breadcrumb.
            CookieManager.getInstance();
            PLog.logInfo("UPLOAD_LOG", "preWarmWebView provider init cost="
                    + (SystemClock.uptimeMillis() - t0) + "ms");
            CrashBreadcrumb.recordBreadcrumb("WebView preWarm done cost="
                    + (SystemClock.uptimeMillis() - t0) + "ms");
        } catch (Exception e) {
            GeneralUtils.logDebugException(e, "preWarmWebView failed: ", "UPLOAD_LOG");
        }
    }

    /**
     * Deletes the entries of dataDir whose name is currentDir followed by 1 to 7 digits other than
     * this process's pid, and returns the bytes freed. For example, with currentDir "wv_" and pid
     * 4321, "wv_1234" is deleted while "wv_4321" and "wv_main" are kept. An entry named exactly
     * currentDir is kept, because parseInt of "" throws.
     */
    public static long cleanStaleWebViewDirs(File dataDir, String currentDir) {
        File[] entries = dataDir.listFiles();
        if (entries == null || entries.length == 0) return 0;
        long freedTotal = 0;
        int myPid = android.os.Process.myPid();
        for (File entry : entries) {
            String name = entry.getName();
            if (!name.startsWith(currentDir)) continue;
            String suffix = name.substring(currentDir.length());
            if (!TextUtils.isDigitsOnly(suffix) || suffix.length() > 7) continue;
            try {
                int pid = Integer.parseInt(suffix);
                if (pid == myPid) continue;
            } catch (NumberFormatException ignored) {
                continue;
            }
            freedTotal += deleteAndGetSize(entry);
            PLog.logInfo(TAG, "cleanStaleWebViewDirs removed stale webview dir: " + name);
        }
        return freedTotal;
    }

    public final void startLogUploads() {
        // Each LogUploadTask gets its own new flow; the task given argument 1 is queued before the
        // one given 0.
        LogUploadTracker.Flow logUploadFlow = LogUploadTracker.newFlow();
        LogUploadTracker.Flow breadcrumbRecorderFlow = LogUploadTracker.newFlow();
        ThreadToolKit.runOnWorker(new LogUploadTask(this, breadcrumbRecorderFlow, 1));
        ThreadToolKit.runOnWorker(new LogUploadTask(this, logUploadFlow, 0));
    }

    /**
     * Depth first: children are deleted before their directory, so each directory is empty when
     * its own delete runs. The result of every delete is logged at debug level.
     */
    public static void deleteRecursively(File dir) {
        if (dir.isDirectory()) {
            File[] children = dir.listFiles();
            if (children != null) {
                for (File child : children) {
                    deleteRecursively(child);
                }
            }
        }
        boolean success = dir.delete();
        PLog.debug("UPLOAD_LOG", "delete source: " + success);
    }

    /**
     * Reads each entry's length before deleting it, children first, and counts it even if the
     * delete fails. Unlike getDirectorySize, a directory's own length is added too.
     */
    public static long deleteAndGetSize(File path) {
        long acc = 0;
        if (path.isDirectory()) {
            File[] children = path.listFiles();
            if (children != null) {
                for (File child : children) {
                    acc += deleteAndGetSize(child);
                }
            }
        }
        acc += path.length();
        path.delete();
        return acc;
    }

    /**
     * Sums the lengths of the files under dir; directories add nothing themselves. A directory
     * that cannot be listed, or that does not exist, counts as 0.
     */
    public static long getDirectorySize(File dir) {
        if (dir.isFile()) {
            return dir.length();
        }
        File[] children = dir.listFiles();
        if (children == null) return 0;
        long size = 0;
        for (File child : children) {
            size += getDirectorySize(child);
        }
        return size;
    }
}
