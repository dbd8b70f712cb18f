/*
 * Runs the application's startup wiring as a Runnable, step by step on the thread that calls
 * run(). It reads the system locale and adds a disk log adapter, each step guarded so a failure
 * does not stop startup. It registers database helpers in the application's shared helper cache
 * and adds a logcat log adapter. It configures the customer-service SDK, clears WebView data in
 * the main process, sets up the socket and conversation singletons, and hands the application
 * context to toolkit statics. It then fills ScreenUtils display fields before calling onAppReady
 * and initialising the emotion packages. Order matters: EmotionPackageManager gets its DAO before
 * its init call, and ScreenUtils.windowManager is assigned before it is queried.
 */
package cybemex.project;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Point;
import android.os.Build;
import android.os.LocaleList;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.WindowManager;

import androidx.core.os.LocaleListCompat;

import com.garteria.ApkToolKit;
import com.garteria.PLog;
import com.garteria.StorageToolKit;
import com.garteria.ThreadToolKit;
import com.garteria.ToastToolKit;
import com.garteria.logger.DiskLogAdapter;
import com.garteria.logger.LogUtil;
import com.garteria.logger.LogcatLogStrategy;
import com.garteria.logger.PrettyFormatStrategy;
import com.garteria.view.ScreenUtils;
import com.facebook.internal.CallbackManagerImpl;
import com.norvenex.transport.RequestTaskUtils;
import com.norvenex.transport.TransportConfig;
import com.sobot.chat.ZCSobotApi;
import com.sobot.chat.api.apiUtils.SobotBaseUrl;
import com.mirezo.ToolKit;

import java.io.File;
import java.util.concurrent.ConcurrentHashMap;

import cybemex.project.chat.ConversationsManager;
import cybemex.project.chat.db.ConversationMsgDBHelper;
import cybemex.project.common.db.DaoHelper;
import cybemex.project.common.db.EmojiPackageDaoHelper;
import cybemex.project.common.db.GooglePaySubsOrderAssitHelper;
import cybemex.project.common.db.IptvChannelDaoHelper;
import cybemex.project.common.db.MiniGameAIRecordDaoHelper;
import cybemex.project.common.db.MiniGameLaunchRecordDaoHelper;
import cybemex.project.common.db.MiniGameRecordDaoHelper;
import cybemex.project.common.db.MusicDataEntityDaoHelper;
import cybemex.project.common.db.MusicInfoDaoHelper;
import cybemex.project.common.db.RoomTempMsgDaoHelper;
import cybemex.project.common.db.UserPayOrderDaoV2Helper;
import cybemex.project.common.effect.EffectsManager;
import cybemex.project.common.engine.GlobalSocketEngine;
import cybemex.project.common.system.SystemController;
import cybemex.project.emotion.EmotionPackageManager;

import unnamed.MainApplicationStartupTask;

/**
 * Holds the application whose locale, helper cache and readiness callback run() fills in; the
 * constructor only stores the reference, so all work happens when run() is called.
 */
public final class AppStartupTask implements Runnable {
    public final MainApplication application;

    public AppStartupTask(MainApplication application) {
        this.application = application;
    }

    @Override
    public final void run() {
        MainApplication application = this.application;
        CallbackManagerImpl callbackManager = MainApplication.callbackManager;
        // application.locale becomes the first entry of the system default locale list; any
        // Throwable here is printed and swallowed so the rest of startup still runs.
        try {
            LocaleListCompat localeListCompat = LocaleListCompat.getEmptyLocaleList();
            application.locale = LocaleListCompat.wrap(LocaleList.getDefault()).get(0);
            ToolKit.detectChineseLocale(application);
        } catch (Throwable e) {
            e.printStackTrace();
        }
        try {
            // The disk adapter is added before the logcat adapter, and a failure to create it only
            // skips disk logging.
            LogUtil.addLogAdapter(new DiskLogAdapter(application));
        } catch (Exception e) {
            e.printStackTrace();
        }
        DaoHelper helper = application.getDaoHelper();
        // putIfAbsent leaves an existing entry under the same key untouched, so a helper already
        // cached is kept rather than replaced. Each helper wraps a DAO taken from the
        // application's DaoHelper under a fixed string key that later lookups must use exactly.
        ConcurrentHashMap daoHelpers = application.helperCache;
        daoHelpers.putIfAbsent("MiniGameRecord", new MiniGameRecordDaoHelper(helper.getMiniGameEntityDao()));
        daoHelpers.putIfAbsent("MiniGameAiRecord", new MiniGameAIRecordDaoHelper(helper.getMiniGameAIEntityDao()));
        daoHelpers.putIfAbsent("IptvChannelHelper", new IptvChannelDaoHelper(helper.getIptvChannelEntityDao()));
        daoHelpers.putIfAbsent("MiniGameLaunchRecord", new MiniGameLaunchRecordDaoHelper(helper.getMiniGameLaunchRecord()));
        daoHelpers.putIfAbsent("PayOrderRecord", new UserPayOrderDaoV2Helper(helper.getUserPayOrderEntity()));
        daoHelpers.putIfAbsent("PaySubsOrderAssitRecord",
                new GooglePaySubsOrderAssitHelper(helper.getGoogleSubsOrderAssitEntity()));
        daoHelpers.putIfAbsent("MusicDataEntityDaoHelper", new MusicDataEntityDaoHelper(helper.getMusicDataEntityDao()));
        daoHelpers.putIfAbsent("MusicInfoDaoHelper", new MusicInfoDaoHelper(helper.getMusicInfoDao()));
        daoHelpers.putIfAbsent("ROOM_TEMP_MSG_HELPER",
                new RoomTempMsgDaoHelper(helper.getRoomTempMsgDao(), helper.getRoomTempMsgListDao(),
                        helper.getRoomTempMsgBlackListDao(), helper.getRoomTempRecordDao()));
        // The emoji helper goes straight to EmotionPackageManager instead of the cache; this must
        // stay ahead of EmotionPackageManager.INSTANCE.init at the end of run().
        EmotionPackageManager.INSTANCE.initDao(new EmojiPackageDaoHelper(helper.getEmojiEntity()));
        daoHelpers.putIfAbsent("ConversationMsgDBHelper",
                new ConversationMsgDBHelper(helper.getDaoSession().getConversationMsgDBEntityDao()));
        // Formats each log entry with one stack method line and no thread info under a fixed tag,
        // falling back to a LogcatLogStrategy when the builder has none.
        PrettyFormatStrategy.Builder builder = new PrettyFormatStrategy.Builder();
        builder.showThreadInfo = false;
        builder.methodCount = 1;
        builder.tag = "WereWolf-CN";
        if (builder.logStrategy == null) {
            builder.logStrategy = new LogcatLogStrategy();
        }
        PrettyFormatStrategy strategy = new PrettyFormatStrategy(builder);
        LogUtil.addLogAdapter(new PrettyLogAdapter(application, strategy));
        PLog.enabled = PLog.enabled;
        ThreadToolKit.runOnWorker(new MainApplicationStartupTask(application, 4));
        // The API host is set before initSobotSDK so the SDK is initialised against that host.
        SobotBaseUrl.setApi_Host("https://www.sobotws.cn");
        ZCSobotApi.initSobotSDK(application, ProjectConfig.region, "");
        // Only in the main process and only when the primary ABI name does not contain "86":
        // clears the WebView Chromium preferences and deletes the WebView GPUCache directory.
        // Exceptions are swallowed, so a missing directory or an I/O error does not stop startup.
        if (application.isMainProcess() && !Build.CPU_ABI.contains("86")) {
            try {
                SharedPreferences sharedPreferences = application.getSharedPreferences("WebViewChromiumPrefs", 0);
                sharedPreferences.edit().clear().apply();
                MainApplication.deleteRecursively(new File(application.getDataDir() + File.separator + "app_webview" + File.separator + "GPUCache"));
            } catch (Exception e) {
                e.getMessage();
            }
        }
        GlobalSocketEngine.INSTANCE.setUp();
        ConversationsManager.INSTANCE.setUp();
        // PLog.tag receives the app's "log" storage path rather than a tag string.
        PLog.tag = StorageToolKit.getStoragePath(application, "log");
        String projectId = ProjectConfig.projectId;
        RequestTaskUtils.appName = "werewolf";
        TransportConfig.baseUrl = "werewolf";
        // Several toolkits keep the application as a static context, so these assignments must
        // happen before code that relies on those toolkits.
        SystemController.bindApplicationContext(application);
        ApkToolKit.context = application;
        ToastToolKit.context = application;
        // ScreenUtils keeps this manager for later display queries.
        ScreenUtils.windowManager = (WindowManager) application.getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics metrics = new DisplayMetrics();
        Point point = new Point();
        // getMetrics reports the application's display area, while getRealSize reports the full
        // physical size including system decorations; the real size goes to realWidth and
        // realHeight.
        ScreenUtils.windowManager.getDefaultDisplay().getMetrics(metrics);
        ScreenUtils.windowManager.getDefaultDisplay().getRealSize(point);
        ScreenUtils.realWidth = point.x;
        ScreenUtils.realHeight = point.y;
        int widthPixels = metrics.widthPixels;
        int heightPixels = metrics.heightPixels;
        Math.sqrt(heightPixels * heightPixels + widthPixels * widthPixels);
        ScreenUtils.density = metrics.density;
        int screenWidth = metrics.widthPixels;
        ScreenUtils.screenWidth = screenWidth;
        int screenHeight = metrics.heightPixels;
        ScreenUtils.screenHeight = screenHeight;
        // keep width as the shorter side regardless of orientation
        if (screenWidth > screenHeight) {
            // Example: metrics of 2340 wide by 1080 high give screenWidth 1080 and screenHeight
            // 2340, while a portrait 1080 by 2340 reading skips this swap.
            ScreenUtils.screenWidth = screenHeight;
            ScreenUtils.screenHeight = screenWidth;
        }
        // The status bar height and resource display metrics are stored after the swap; the log
        // line shows the final width and height.
        ScreenUtils.statusBarHeight = ScreenUtils.getStatusBarHeight(application);
        ScreenUtils.displayMetrics = application.getResources().getDisplayMetrics();
        Log.e("Screen", ScreenUtils.screenWidth + "," + ScreenUtils.screenHeight);
        DisplayMetrics metrics1 = new DisplayMetrics();
        ScreenUtils.windowManager.getDefaultDisplay().getMetrics(metrics1);
        // Effects are initialised before onAppReady, and the emotion package init comes last,
        // after its DAO was supplied above.
        EffectsManager.Init(application);
        application.onAppReady();
        EmotionPackageManager.INSTANCE.init(application);
    }
}
