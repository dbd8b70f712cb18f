/*
 * Runs a long-lived Android service that holds the app's global socket, one shared MediaPlayer for
 * game voice cues and background music, a floating-window manager and a list of server-message
 * handlers. Other components drive it mostly with start intents that carry a "global_action"
 * string extra. onStartCommand sends each action to socket setup or teardown, to
 * foreground/background switches, or to media work posted to GlobalSocketEngine. onCreate builds
 * the handlers and registers with GlobalSocketEngine.INSTANCE, and onDestroy undoes that.
 * bindCount tracks bound clients, and the last unbind either stops the service or marks it idle
 * through the static isServiceIdle flag.
 */
package cybemex.project.common;

import android.Manifest;
import android.app.ActivityManager;
import android.app.ForegroundServiceStartNotAllowedException;
import android.app.Notification;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Binder;
import android.os.Build;
import android.os.IBinder;
import android.os.Process;
import android.text.TextUtils;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;

import com.R;
import com.garteria.PLog;
import com.garteria.RxToolKit;
import com.nornedex.GlobalUserState;
import com.norvenex.transport.HttpSpecialCodeDispatcher;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import cybemex.project.AppDecorateKt;
import cybemex.project.MainApplication;
import cybemex.project.common.engine.GlobalSocketEngine;
import cybemex.project.common.engine.SocketEngine;
import cybemex.project.common.engine.SocketEngineConfig;
import cybemex.project.common.model.ServerMessageEvent;
import cybemex.project.common.model.ServerResponseEvent;
import cybemex.project.common.utils.ReportEventUtils;
import cybemex.project.common.utils.SafeHandler;
import cybemex.project.minigame.MiniGameGlobalServiceHandler;
import cybemex.project.voice.privateroom.PrivateRoomGlobalServiceHandler;

import unnamed.CallbackDispatcher6;
import unnamed.CallbackRouter2;
import unnamed.CompatUtils2;
import unnamed.ContextTaskRunnable;
import unnamed.ExecutorThreadFactory;
import unnamed.GlobalServiceMediaRunnable;
import unnamed.GlobalServicePreparedListener;
import unnamed.MediaPreparedListener;
import unnamed.MultiActionRunnable3;
import unnamed.PlayUrlCompletionListener;
import unnamed.ActionRunnable;
import unnamed.StringTaskRunnable;

/**
 * Acts as both the IGlobalService and a socket-engine observer. Of the observer callbacks, only
 * onServerMessageEvent does any work.
 */
public class GlobalService extends Service implements IGlobalService, SocketEngine.SocketEngineObserver {

    /**
     * Tasks queued through runInBackground share this single thread, so they run one at a time in
     * the order they were submitted.
     */
    public static final ExecutorService taskExecutor =
            Executors.newSingleThreadExecutor(new ExecutorThreadFactory(4));

    /**
     * Maps an event name to a BackGroundMusicItem that holds one raw audio resource per voice
     * style. The static block below fills it, and getMusicResId reads it.
     */
    public static final HashMap<String, BackGroundMusicItem> backgroundMusicMap = new HashMap<>();

    static {
        backgroundMusicMap.put("sunup", new BackGroundMusicItem(R.raw.media_sunup_classic,
                R.raw.media_sunup_female, R.raw.media_sunup_male, R.raw.media_sunup_cantonese));
        backgroundMusicMap.put("apply", new BackGroundMusicItem(R.raw.media_apply_sheriff_classic,
                R.raw.media_apply_sheriff_female, R.raw.media_apply_sheriff_male, R.raw.media_apply_sheriff_cantonese));
        backgroundMusicMap.put("SUNSET_NORMAL_PEOPLE", new BackGroundMusicItem(R.raw.media_sunset_normal_people_classic,
                R.raw.media_sunset_normal_people_female, R.raw.media_sunset_normal_people_male, R.raw.media_sunset_normal_people_cantonest));
        backgroundMusicMap.put("GAMEOVER_PEOPLE_WIN", new BackGroundMusicItem(R.raw.media_gameover_people_win_classic,
                R.raw.media_gameover_people_win_female, R.raw.media_gameover_people_win_male, R.raw.media_gameover_people_win_cantonese));
        backgroundMusicMap.put("GAMEOVER_CUPID_WIN", new BackGroundMusicItem(R.raw.media_gameover_cupid_win_classic,
                R.raw.media_gameover_cupid_win_female, R.raw.media_gameover_cupid_win_male, R.raw.media_gameover_cupid_win_cantonese));
        backgroundMusicMap.put("GAMEOVER_ZOMBIE_WIN", new BackGroundMusicItem(R.raw.media_gameover_zombie_win_classic,
                R.raw.media_gameover_zombie_win_female, R.raw.media_gameover_zombie_win_male, R.raw.media_gameover_zombie_win_cantonese));
        backgroundMusicMap.put("GAMEOVER_WOLF_WIN", new BackGroundMusicItem(R.raw.media_gameover_wolf_win_classic,
                R.raw.media_gameover_wolf_win_female, R.raw.media_gameover_wolf_win_male, R.raw.media_gameover_wolf_win_cantonese));
        backgroundMusicMap.put("link", new BackGroundMusicItem(R.raw.media_link_classic,
                R.raw.media_link_female, R.raw.media_link_male, R.raw.media_link_cantonese));
        backgroundMusicMap.put("start", new BackGroundMusicItem(R.raw.media_start_classic,
                R.raw.media_start_female, R.raw.media_start_male, R.raw.media_start_cantonese));
        backgroundMusicMap.put("vote", new BackGroundMusicItem(R.raw.media_vote_classic,
                R.raw.media_vote_female, R.raw.media_vote_male, R.raw.media_vote_cantonese));
        backgroundMusicMap.put("assigned_role", new BackGroundMusicItem(R.raw.media_assgined_classic,
                R.raw.media_assgined_female, R.raw.media_assgined_male, R.raw.media_assigned_cantonese));
        backgroundMusicMap.put("boom", new BackGroundMusicItem(R.raw.media_boom_classic,
                R.raw.media_boom_female, R.raw.media_boom_male, R.raw.media_boom_cantonese));
        backgroundMusicMap.put("MEDIA_SEER_WOLF", new BackGroundMusicItem(R.raw.media_seer_wolf_classic,
                R.raw.media_seer_wolf_female, R.raw.media_seer_wolf_male, R.raw.media_seer_wolf_cantonese));
        backgroundMusicMap.put("MEDIA_SEER_WITCH_WOLF", new BackGroundMusicItem(R.raw.media_seer_witch_wolf_classic,
                R.raw.media_seer_witch_wolf_female, R.raw.media_seer_witch_wolf_male, R.raw.media_seer_witch_wolf_cantonese));
        backgroundMusicMap.put("MEDIA_SEER_GUARD_WOLF", new BackGroundMusicItem(R.raw.media_seer_guard_wolf_classic,
                R.raw.media_seer_guard_wolf_female, R.raw.media_seer_guard_wolf_male, R.raw.media_seer_guard_wolf_cantonese));
        backgroundMusicMap.put("MEDIA_SEER_GUARD_WITCH_WOLF", new BackGroundMusicItem(R.raw.media_seer_guard_witch_wolf_classic,
                R.raw.media_seer_guard_witch_wolf_female, R.raw.media_seer_guard_witch_wolf_male, R.raw.media_seer_guard_witch_wolf_cantonese));
        backgroundMusicMap.put("fight_away_result", new BackGroundMusicItem(R.raw.media_knight_justice_classic,
                R.raw.media_knight_justice_female, R.raw.media_knight_justice_male, R.raw.media_knight_justice_cantonese));
        // The classic slot is -1, so under the classic style getMusicResId returns -1 for this
        // event. If that value reaches playMedia, it takes the online branch because -1 <= 0.
        backgroundMusicMap.put("take_away_result", new BackGroundMusicItem(-1,
                R.raw.media_hunter_last_words_female, R.raw.media_hunter_last_words_male, R.raw.media_hunter_last_words_cantonese));
        // The classic, female and male styles share one clip here, and only cantonese has its own
        // file.
        backgroundMusicMap.put("member_1_speak",
                new BackGroundMusicItem(R.raw.member_1_speak, R.raw.member_1_speak, R.raw.member_1_speak, R.raw.member_1_speak_cantonese));
        backgroundMusicMap.put("member_2_speak",
                new BackGroundMusicItem(R.raw.member_2_speak, R.raw.member_2_speak, R.raw.member_2_speak, R.raw.member_2_speak_cantonese));
        backgroundMusicMap.put("member_3_speak",
                new BackGroundMusicItem(R.raw.member_3_speak, R.raw.member_3_speak, R.raw.member_3_speak, R.raw.member_3_speak_cantonese));
        backgroundMusicMap.put("member_4_speak",
                new BackGroundMusicItem(R.raw.member_4_speak, R.raw.member_4_speak, R.raw.member_4_speak, R.raw.member_4_speak_cantonese));
        backgroundMusicMap.put("member_5_speak",
                new BackGroundMusicItem(R.raw.member_5_speak, R.raw.member_5_speak, R.raw.member_5_speak, R.raw.member_5_speak_cantonese));
        backgroundMusicMap.put("member_6_speak",
                new BackGroundMusicItem(R.raw.member_6_speak, R.raw.member_6_speak, R.raw.member_6_speak, R.raw.member_6_speak_cantonese));
        backgroundMusicMap.put("member_7_speak",
                new BackGroundMusicItem(R.raw.member_7_speak, R.raw.member_7_speak, R.raw.member_7_speak, R.raw.member_7_speak_cantonese));
        backgroundMusicMap.put("member_8_speak",
                new BackGroundMusicItem(R.raw.member_8_speak, R.raw.member_8_speak, R.raw.member_8_speak, R.raw.member_8_speak_cantonese));
        backgroundMusicMap.put("member_9_speak",
                new BackGroundMusicItem(R.raw.member_9_speak, R.raw.member_9_speak, R.raw.member_9_speak, R.raw.member_9_speak_cantonese));
        backgroundMusicMap.put("member_10_speak",
                new BackGroundMusicItem(R.raw.member_10_speak, R.raw.member_10_speak, R.raw.member_10_speak, R.raw.member_10_speak_cantonese));
        backgroundMusicMap.put("member_11_speak",
                new BackGroundMusicItem(R.raw.member_11_speak, R.raw.member_11_speak, R.raw.member_11_speak, R.raw.member_11_speak_cantonese));
        backgroundMusicMap.put("member_12_speak",
                new BackGroundMusicItem(R.raw.member_12_speak, R.raw.member_12_speak, R.raw.member_12_speak, R.raw.member_12_speak_cantonese));
        backgroundMusicMap.put("member_self_speak",
                new BackGroundMusicItem(R.raw.member_self_speak, R.raw.member_self_speak, R.raw.member_self_speak, R.raw.member_self_speak_cantonese));
        // The one-argument constructor stores the same resource for all four styles, so these
        // clips ignore the style setting.
        backgroundMusicMap.put("script1_1_start_v3", new BackGroundMusicItem(R.raw.script1_1_start_v3));
        backgroundMusicMap.put("script1_1_1_v3", new BackGroundMusicItem(R.raw.script1_1_1_v3));
        backgroundMusicMap.put("script1_3_1_v3", new BackGroundMusicItem(R.raw.script1_3_1_v3));
        backgroundMusicMap.put("script1_3_2_v4", new BackGroundMusicItem(R.raw.script1_3_2_v4));
        backgroundMusicMap.put("script1_4_1_v4", new BackGroundMusicItem(R.raw.script1_4_1_v4));
        backgroundMusicMap.put("script1_5_1_v3", new BackGroundMusicItem(R.raw.script1_5_1_v3));
        backgroundMusicMap.put("script1_5_2_v3", new BackGroundMusicItem(R.raw.script1_5_2_v3));
        backgroundMusicMap.put("script1_6_1_v3", new BackGroundMusicItem(R.raw.script1_6_1_v3));
        backgroundMusicMap.put("ROB_SING_IN", new BackGroundMusicItem(R.raw.rob_sing_in));
        backgroundMusicMap.put("ROB_SING_GO", new BackGroundMusicItem(R.raw.rob_sing_go));
        backgroundMusicMap.put("ROB_SING_SUCCEED", new BackGroundMusicItem(R.raw.rob_sing_succeed));
        backgroundMusicMap.put("ROB_SING_FAIL", new BackGroundMusicItem(R.raw.rob_sing_fail));
        backgroundMusicMap.put("ROB_SING_FULL", new BackGroundMusicItem(R.raw.rob_sing_full));
        backgroundMusicMap.put("ROB_SING_NEXT", new BackGroundMusicItem(R.raw.rob_sing_next));
        backgroundMusicMap.put("ROB_SING_COME_ON", new BackGroundMusicItem(R.raw.rob_sing_come_on));
        backgroundMusicMap.put("ROB_SING_NO_ONE", new BackGroundMusicItem(R.raw.rob_sing_on_one));
    }

    /**
     * Stays null until onCreate fills it. destroyServerHandlers calls destroy on each entry and
     * then empties the list.
     */
    public ArrayList<IGlobalServiceHandler> serverHandlers = null;/*服务器处理*/
    public GlobalFloatWindowManager floatWindowManager;/*悬浮窗*/

    /**
     * True when this service has no socket set up, either since creation or since the last
     * destroyGlobalSocket. setUpGlobalSocket checks it to decide whether to tear down first.
     */
    public boolean needsSocketSetup = true;

    /**
     * One player is shared by every play method. Each method creates a player only while this
     * field is null, so a play request made while the field is set does nothing until
     * releasePlayer clears it.
     */
    public MediaPlayer mediaPlayer = null;
    /**
     * Carries the delayed release posted by releaseMediaWithDelay. It is released in releasePlayer
     * and in onDestroy.
     */
    public final SafeHandler mainHandler = new SafeHandler();

    /**
     * Goes up in onBind and onRebind and down in onUnbind. The value 0 starts the unbind teardown
     * and is checked again in onDestroy.
     */
    public int bindCount = 0;
    /**
     * Set to true only when the typed foreground start runs on API 34 and above, and cleared in
     * onDestroy. The "global_service_reboot" action reads it to avoid starting foreground twice.
     */
    public boolean inForeground = false;
    /**
     * Set by the "app_on_top" and "app_in_background" actions. startForegroundNotification reads
     * it to choose the typed foreground start.
     */
    public boolean appOnTop = false;

    /**
     * Static and volatile so other threads see the latest value. It is written under stateLock:
     * true after the last unbind while the app is not in the foreground, and false again in
     * onCreate.
     */
    public static volatile boolean isServiceIdle = false;
    public static final Object stateLock = new Object();


    /**
     * startService creates the service if it isn't running and delivers the check action. Any
     * exception startService throws, such as a refused background start, is printed and swallowed.
     */
    public static void checkGlobalService(AppCompatActivity activity) {
        try {
            Intent intent = new Intent(activity, GlobalService.class);
            intent.putExtra("global_action", "global_service_check");
            activity.startService(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * No branch in onStartCommand matches this action, so delivering it only starts the service if
     * needed and returns START_STICKY.
     */
    public static void sendKeepAliveDestroy(Context context) {
        try {
            Intent intent = new Intent(context, GlobalService.class);
            intent.putExtra("global_action", "keep_alive_destroy");
            context.startService(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns a plain Binder with no interface, so a bind gives the client only a connection that
     * keeps the service alive and adds one to bindCount.
     */
    @Override
    public IBinder onBind(Intent intent) {
        bindCount++;
        log("onBind " + bindCount);
        return new Binder();
    }

    /**
     * Android calls this instead of onBind for later binds, because onUnbind returns true.
     */
    @Override
    public void onRebind(Intent intent) {
        bindCount++;
        log("onRebind " + bindCount);
        super.onRebind(intent);
    }

    /**
     * Returning true asks the system to call onRebind, not onBind, when clients bind again.
     */
    @Override
    public boolean onUnbind(Intent intent) {
        bindCount--;
        log("onUnbind " + bindCount);

        // Only the last unbind acts here. stopForeground(true) also removes the notification.
        if (bindCount == 0) {
            stopForeground(true);

            boolean shouldDestroy = false;

            // Looks for a running process named after the package with IMPORTANCE_FOREGROUND. If
            // the ActivityManager or the process list is null, shouldDestroy stays false and the
            // idle branch runs.
            ActivityManager activityManager = (ActivityManager) getSystemService(ACTIVITY_SERVICE);

            if (activityManager != null) {
                List<ActivityManager.RunningAppProcessInfo> appProcessInfoList = activityManager.getRunningAppProcesses();

                if (appProcessInfoList != null) {
                    String packageName = getPackageName();

                    for (ActivityManager.RunningAppProcessInfo appProcessInfo : appProcessInfoList) {
                        if (appProcessInfo.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND) {
                            if (appProcessInfo.processName.equals(packageName)) {
                                shouldDestroy = true;
                                break;
                            }
                        }
                    }
                }
            }

            // When the app's process is in the foreground, the service stops and the application's
            // serviceHolder is cleared. Otherwise the service stays alive and is only flagged
            // idle.
            if (shouldDestroy) {
                stopSelf();
                MainApplication.instance.serviceHolder = null;
            } else {
                synchronized (stateLock) {
                    isServiceIdle = true;
                }
            }
        }

        return true;
    }

    @Override
    public void onCreate() {
        super.onCreate();

        // Clears the idle flag under the same lock onUnbind uses, before anything else runs.
        synchronized (stateLock) {
            isServiceIdle = false;
        }

        log("onCreate[" + this.hashCode() + "]");

        // From API 31, a foreground start made while the app is in the background throws
        // ForegroundServiceStartNotAllowedException. Below that, the call is made directly.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            try {
                startForegroundNotification();
            } catch (ForegroundServiceStartNotAllowedException ignored) {
                // refused while the app is in the background
            }

        } else {
            startForegroundNotification();
        }

        // Created before the handlers because ServerNotifyGlobalServiceHandler is given this
        // manager.
        floatWindowManager = new GlobalFloatWindowManager(this, this);

        this.serverHandlers = new ArrayList<>();
        this.serverHandlers.add(new MiniGameGlobalServiceHandler(this));
        this.serverHandlers.add(new PrivateRoomGlobalServiceHandler(this));
        this.serverHandlers.add(new ServerNotifyGlobalServiceHandler(this, floatWindowManager));

        // Registers this service with the engine singleton. onDestroy undoes this with
        // unBindGlobalService.
        GlobalSocketEngine.INSTANCE.bindGlobalService(this);

        // Installs the HTTP special-code handler and the application's serviceHolder. Every path
        // that stops the service (onUnbind, onTimeout, a failed foreground start) sets
        // serviceHolder back to null.
        HttpSpecialCodeDispatcher.specialCodeHandler = new CallbackRouter2(19);
        MainApplication.instance.serviceHolder = new CallbackDispatcher6(this, 9);
    }


    /**
     * The system calls this when a foreground service runs past its time limit. The service stops
     * itself and clears serviceHolder, as onUnbind does.
     */
    @Override
    public void onTimeout(int startId, int fgsType) {
        super.onTimeout(startId, fgsType);
        this.stopSelf();
        MainApplication.instance.serviceHolder = null;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        log("onDestroy[" + this.hashCode() + "]");

        // Teardown runs in a set order: window manager, handlers, socket, engine unregistration,
        // then the handler's release.
        inForeground = false;

        floatWindowManager.destroy();

        destroyServerHandlers();

        destroyGlobalSocket();

        GlobalSocketEngine.INSTANCE.unBindGlobalService();
        mainHandler.release();

        // Ends the process only when no client is still bound.
        if (bindCount == 0) {
            try {
                Process.killProcess(Process.myPid());
                System.exit(0);
                ReportEventUtils.reportAppExit(MainApplication.instance);
            } catch (Exception ex) {

            }
        }
    }


    /**
     * Every path returns START_STICKY, so the system may restart the service after killing it. It
     * then delivers a null intent, which the check below skips.
     */
    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (intent != null) {
            String action = intent.getStringExtra("global_action");

            log("onStartCommand: action=" + action);

            if (!TextUtils.isEmpty(action)) {
                // Sets up the socket, then records in GlobalUserState that it was set up, so a
                // later "global_service_check" knows to rebuild it if it is gone.
                if (TextUtils.equals(action, "global_init")) {
                    log("onStartCommand: Global init");
                    setUpGlobalSocket();
                    GlobalUserState.getGlobalState().setGlobalSocketInit(true);
                    return START_STICKY;
                } else if (TextUtils.equals(action, "global_destroy")) {
                    log("onStartCommand: Global destroy");
                    destroyGlobalSocket();
                    GlobalUserState.getGlobalState().setGlobalSocketInit(false);
                    return START_STICKY;
                } else if (TextUtils.equals(action, "global_service_destroy")) {
                    // Only registers this service with the engine again, with no other effect.
                    GlobalSocketEngine.INSTANCE.bindGlobalService(this);
                    return START_STICKY;
                } else if (TextUtils.equals(action, "app_in_background")) {
                    if (floatWindowManager != null) {
                        floatWindowManager.appInBackGround();
                    }

                    GlobalSocketEngine.INSTANCE.updateSocketIsFront(false);

                    appOnTop = false;

                    return START_STICKY;
                } else if (TextUtils.equals(action, "app_on_top")) {
                    if (floatWindowManager != null) {
                        floatWindowManager.appOnTop();
                    }

                    GlobalSocketEngine.INSTANCE.updateSocketIsFront(true);

                    appOnTop = true;

                    return START_STICKY;
                } else if (TextUtils.equals(action, "GLOBAL_SOLO_SING_MUSIC")) {
                    GlobalSocketEngine.INSTANCE.post(new GlobalServiceMediaRunnable(this, intent, 0));
                    return START_STICKY;
                } else if (TextUtils.equals(action, "global_background_music")) {
                    GlobalSocketEngine.INSTANCE.post(new GlobalServiceMediaRunnable(this, intent, 1));
                    return START_STICKY;
                } else if (TextUtils.equals(action, "global_service_check")) {
                    if (GlobalUserState.getGlobalState().isGlobalSocketInit()) {
                        if (GlobalSocketEngine.INSTANCE.isSocketExist()) {
                            log("onStartCommand: g is Exist");
                        } else {
                            log("onStartCommand: g is not Exist");
                            setUpGlobalSocket();
                        }
                    } else {
                        log("onStartCommand: g never init");
                    }

                    return START_STICKY;
                } else if (TextUtils.equals(action, "global_service_reboot")) {
                    if (!inForeground) {
                        startForegroundNotification();
                    }
                }
            }
        }

        return START_STICKY;
    }


    /**
     * Calls destroy on each handler and empties the list. The null check covers a call made before
     * onCreate ran.
     */
    private void destroyServerHandlers() {
        log("destroyServerHandlers");
        if (this.serverHandlers != null) {
            for (IGlobalServiceHandler handler : this.serverHandlers) {
                handler.destroy();
            }
            this.serverHandlers.clear();
        }
    }

    /**
     * The notification id is this instance's hashCode, so it stays the same for the whole life of
     * the instance. On API 34 and above, the typed start is used only when RECORD_AUDIO is granted
     * and appOnTop is true, and inForeground is set only on that path. Any exception stops the
     * service and clears serviceHolder.
     */
    public void startForegroundNotification() {
        log("setForegroundService");

        try {
            int notifyId = hashCode();
            Notification notification = NotificationCenter.buildNotification(this, notifyId);

            if (Build.VERSION.SDK_INT >= 34) {
                boolean isHasRecordPermission = ContextCompat.checkSelfPermission(MainApplication.instance, Manifest.permission.RECORD_AUDIO) == PackageManager.PERMISSION_GRANTED;
                if (isHasRecordPermission && appOnTop) {
                    inForeground = true;
                    CompatUtils2.startForegroundTyped(this, notifyId,  notification);
                } else {
                    CompatUtils2.startForeground(this, notifyId,  notification);
                }
            } else {
                startForeground(notifyId, notification);
            }
        } catch (Exception e) {
            this.stopSelf();
            MainApplication.instance.serviceHolder = null;
        }

    }


    /**
     * If a socket already exists, destroyGlobalSocket sets needsSocketSetup back to true, so the
     * recursive call takes the setup branch and the recursion goes only one level deep. Setup runs
     * clearState, then registration, then init, in that order.
     */
    public void setUpGlobalSocket() {
        log("setUpGlobalSocket");

        if (this.needsSocketSetup) {
            log("setUpGlobalSocketInner");

            GlobalSocketEngine.INSTANCE.clearState();

            GlobalSocketEngine.INSTANCE.bindGlobalService(this);
            GlobalSocketEngine.INSTANCE.initWithOutServer(false);

            this.needsSocketSetup = false;
        } else {
            destroyGlobalSocket();

            setUpGlobalSocket();
        }
    }

    /**
     * Works like setUpGlobalSocket, with the same single-level recursion when a socket already
     * exists, but starts the engine with initWithServer(config).
     */
    public void setUpGlobalSocketWithConfig(SocketEngineConfig config) {
        log("setUpGlobalSocket with Config");

        if (this.needsSocketSetup) {
            log("setUpGlobalSocketInner");

            GlobalSocketEngine.INSTANCE.clearState();

            GlobalSocketEngine.INSTANCE.bindGlobalService(this);
            GlobalSocketEngine.INSTANCE.initWithServer(config);

            this.needsSocketSetup = false;
        } else {
            destroyGlobalSocket();

            setUpGlobalSocketWithConfig(config);
        }
    }

    @Override
    public void sendMessage(String event, String data) {
        // Posts the send to the engine, so the caller's thread doesn't do the sending.
        GlobalSocketEngine.INSTANCE.post(new StringTaskRunnable(event, data, 0));
    }

    /**
     * Calls RxToolKit.removeSticky with this service, destroys the engine, and resets
     * needsSocketSetup so the next setup call builds a fresh socket.
     */
    public void destroyGlobalSocket() {
        log("destroyGlobalSocket");
        RxToolKit.removeSticky(this);
        GlobalSocketEngine.INSTANCE.destroy();
        this.needsSocketSetup = true;
    }

    /**
     * A rawId of 0 or less selects the online branch, which uses path and does nothing when path
     * is empty. A positive rawId plays the raw resource. MediaPlayer.create prepares synchronously
     * and returns null on failure. In that case the listener call throws, the inner catch handles
     * it, and mediaPlayer stays null.
     */
    public void playMedia(int rawId, int times, String path) {
        try {
            if (rawId <= 0) {//播放在线
                if (!TextUtils.isEmpty(path)) {
                    try {
                        if (this.mediaPlayer == null) {
                            log("playMedia: mediaPlayer is null create one");
                            this.mediaPlayer = MediaPlayer.create(getApplicationContext(), Uri.parse(path));
                            this.mediaPlayer.setOnPreparedListener(new GlobalServicePreparedListener(this,times,2));
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            } else {
                log("playMedia: " + this.hashCode());
                try {
                    if (this.mediaPlayer == null) {
                        log("playMedia: mediaPlayer ==null create one");
                        this.mediaPlayer = MediaPlayer.create(getApplicationContext(), rawId);
                        this.mediaPlayer.setOnPreparedListener(new GlobalServicePreparedListener(this,times,0));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Chooses between the two sources the same way playMedia does, but passes the volume to
     * MediaPreparedListener. This method passes 0 to that listener for the online branch and 1 for
     * the raw branch.
     */
    public void playMediaWithVolume(int rawId, String url, int times, float volume) {
        try {
            if (rawId <= 0) {//播放在线
                if (!TextUtils.isEmpty(url)) {
                    try {
                        if (this.mediaPlayer == null) {
                            log("playMedia: mediaPlayer is null create one");
                            this.mediaPlayer = MediaPlayer.create(getApplicationContext(), Uri.parse(url));
                            this.mediaPlayer.setOnPreparedListener(new MediaPreparedListener(this, volume, times, 0));
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            } else {
                log("playMedia: " + this.hashCode());
                try {
                    if (this.mediaPlayer == null) {
                        log("playMedia: mediaPlayer ==null create one");
                        this.mediaPlayer = MediaPlayer.create(getApplicationContext(), rawId);
                        this.mediaPlayer.setOnPreparedListener(new MediaPreparedListener(this, volume, times, 1));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Transient focus losses are only logged. When focus comes back, the shared player is
     * restarted if it exists and isn't already playing.
     */
    public final AudioManager.OnAudioFocusChangeListener audioFocusListener = new AudioManager.OnAudioFocusChangeListener() {
        @Override
        public void onAudioFocusChange(int focusChange) {
            switch (focusChange) {
                case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT_CAN_DUCK:
                    PLog.debug("GlobalService", "AUDIOFOCUS_LOSS_TRANSIENT_CAN_DUCK");
                    break;
                case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT:
                    PLog.debug("GlobalService", "AUDIOFOCUS_LOSS_TRANSIENT");

                    break;
                case AudioManager.AUDIOFOCUS_LOSS:
                    PLog.debug("GlobalService", "AUDIOFOCUS_LOSS");
                    // focus loss is not handled; it ends in a NullPointerException
                    throw new NullPointerException();
                case AudioManager.AUDIOFOCUS_GAIN://获得焦点
                    PLog.debug("GlobalService", "AUDIOFOCUS_GAIN");
                    if (mediaPlayer != null) {
                        try {
                            if (!mediaPlayer.isPlaying()) {
                                PLog.debug("GlobalService", "启动后台播放音乐");
                                mediaPlayer.start();
                            }

                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }


                    break;
                default:
                    break;
            }
        }
    };


    /**
     * Unlike the create-based play methods, this one builds the player by hand and calls
     * prepareAsync. The calling thread doesn't wait, and GlobalServicePreparedListener runs once
     * preparation finishes. Looping is turned off so that PlayUrlCompletionListener fires at the
     * end of the clip.
     */
    public void playUrlMedia(int times, String url) {
        log("enter playUrlMedia, url is " + url + ", duration is " + times);
        if (!TextUtils.isEmpty(url)) {
            try {
                if (this.mediaPlayer == null) {
                    log("playUrlMedia: mediaPlayer is null create one");
                    this.mediaPlayer = new MediaPlayer();
                    this.mediaPlayer.setDataSource(url);
                    this.mediaPlayer.setLooping(false);
                    this.mediaPlayer.setOnCompletionListener(new PlayUrlCompletionListener(this));
                    this.mediaPlayer.setOnPreparedListener(new GlobalServicePreparedListener(this, times, 1));
                    this.mediaPlayer.prepareAsync();
                }

            } catch (Exception e) {
                e.printStackTrace();
                PLog.logWarning("GlobalService", "" + e);
            }
        }
    }

    /**
     * Whenever a player is set, the field is cleared so the next play call creates a new one, and
     * mainHandler is released.
     */
    public void releasePlayer() {
        if (this.mediaPlayer != null) {
            try {
                if (this.mediaPlayer.isPlaying()) {
                    this.mediaPlayer.stop();
                    this.mediaPlayer.release();
                    log("release: MediaPlayer release");
                }
            } catch (Throwable e) {
                e.printStackTrace();
                PLog.logWarning("GlobalService", "" + e);
            }

            this.mediaPlayer = null;
            this.mainHandler.release();
        }
    }

    /**
     * The duration is in milliseconds, as postDelayed expects. For example, 3000 runs
     * MultiActionRunnable3 on mainHandler after three seconds. A value of 0 or less schedules
     * nothing.
     */
    public void releaseMediaWithDelay(int duration) {
        log("releaseMediaWithDuration " + duration);
        if (duration > 0) {
            Runnable releaseRunnable = new MultiActionRunnable3(this, 19);
            this.mainHandler.postDelayed(releaseRunnable, duration);
        }
    }


    /**
     * The socket lifecycle callbacks below have empty bodies, so connect, disconnect, reconnect,
     * close and failure events have no effect here.
     */
    @Override
    public void onConnect() {

    }

    @Override
    public void onDisconnect() {

    }

    @Override
    public void onReconnect() {

    }

    @Override
    public void onClose() {

    }

    @Override
    public void onFailure(int code, String errorMsg) {

    }

    @Override
    public void onServerMessageEvent(ServerMessageEvent event) {
        // Posts each server message to the engine, wrapped in an ActionRunnable together with this
        // service.
        GlobalSocketEngine.INSTANCE.post(new ActionRunnable(4, this, event));
    }

    @Override
    public void onServerResponseEvent(ServerResponseEvent event) {
        /*暂不处理*/
    }

    /**
     * Adds the current thread's name in front of the text, for example "[main]:onBind 1", because
     * the logging methods run on several threads.
     */
    public static void log(String content) {
        PLog.logInfo("GlobalService", "[" + Thread.currentThread().getName() + "]:" + content);
    }

    /**
     * A null context is ignored. The application context is used when there is one, and the given
     * context otherwise. The task then waits its turn on the single taskExecutor thread.
     */
    public static void runInBackground(Context context, String musicName) {
        if (context == null) {
            return;
        }

        Context appContext = context.getApplicationContext();
        Context globalService = appContext != null ? appContext : context;
        ContextTaskRunnable task = new ContextTaskRunnable(globalService, musicName, 0);
        taskExecutor.execute(task);
    }

    /**
     * Holds four raw resource IDs, one for each voice style that getMusicResId understands.
     */
    public static class BackGroundMusicItem {
        public int classic;
        public int female;
        public int male;
        public int cantonese;

        public BackGroundMusicItem(int detault) {
            this.classic = detault;
            this.female = detault;
            this.male = detault;
            this.cantonese = detault;
        }


        /**
         * Uses -1 in one slot (see "take_away_result") to mark a style with no clip.
         */
        public BackGroundMusicItem(int classic, int female,
                                   int male, int cantonese) {
            this.classic = classic;
            this.female = female;
            this.male = male;
            this.cantonese = cantonese;
        }

    }

    /**
     * Reads the global AppDecorateKt.style and returns the matching slot. It returns 0 for an
     * unknown event or for a style other than the four it checks. Example: style "male" with
     * "vote" gives R.raw.media_vote_male, and style "classic" with "take_away_result" gives -1.
     */
    public static int getMusicResId(String event) {
        BackGroundMusicItem item = backgroundMusicMap.get(event);

        if (item != null) {
            if (TextUtils.equals("classic", AppDecorateKt.style)) {
                return item.classic;
            }

            if (TextUtils.equals("female", AppDecorateKt.style)) {
                return item.female;
            }

            if (TextUtils.equals("male", AppDecorateKt.style)) {
                return item.male;
            }

            if (TextUtils.equals("cantonese", AppDecorateKt.style)) {
                return item.cantonese;
            }
        }

        return 0;
    }


}
