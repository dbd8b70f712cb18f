/*
 * Holds the advertising ID, its tracking state ("open"/"close") and fetch statistics, and tells
 * SolarEngine's dependency manager when "gaid_first_call" and "gaid" are ready. init runs
 * initGaid, which takes the ID from an earlier setGaid or else from SharedPreferences. Only when
 * both are missing does it start a GaidUtil fetch, guarded by one timer per dependency. Fetch
 * callbacks store the ID in memory and in SharedPreferences, push it to the JS bridge and append
 * outcome tokens to gaidResultString. The getters read memory first, fall back to
 * SharedPreferences, and return "" while SolarEngine forbids reporting IDs.
 */
package com.reyun.solar.engine.identifier.gaid;

import android.content.Context;
import android.text.TextUtils;

import com.reyun.solar.engine.core.Dependency;
import com.reyun.solar.engine.core.DependencyConfigManager;
import com.reyun.solar.engine.core.LogReporter;
import com.reyun.solar.engine.core.SolarEngine;
import com.reyun.solar.engine.h5bridge.NativeInteractiveH5Util;
import com.reyun.solar.engine.setting.SettingManager;
import com.reyun.solar.engine.utils.Objects;
import com.reyun.solar.engine.utils.SharedPreferenceManager;
import com.reyun.solar.engine.utils.SolarEngineLogger;

import java.util.UUID;
import java.util.concurrent.atomic.AtomicBoolean;

public class GaidManager {
    private static final String TAG = "GaidManager";
    private volatile String gaid;
    private volatile int gaidGetTimes;
    private volatile String gaidLimitState;
    private volatile long gaidDuration;
    /**
     * These callback counters tell whether a callback is the first one, which onGetSuccess and
     * onGetFailed treat specially.
     */
    private int gaidCallbackSuccess = 0;
    private int gaidCallbackFail = 0;
    /**
     * Outcome log with tokens joined by "_": "e:" for setGaid, "g:" or "a:" for a GMS or
     * reflection result (each followed by 1 or 0 for validity), "f" for a failure and "t" for the
     * overall timeout. For example, a failure followed by a valid reflection result gives "f_a:1".
     */
    private String gaidResultString = "";
    /**
     * Id of the overall "gaid" timer, kept so that a repeated initGaid or a settling callback can
     * unregister it.
     */
    private String timerUUID;

    /**
     * null is invalid. Otherwise something must remain after trimming and removing every "-" and
     * "0": " a-0b " leaves "ab" and passes, while a value made only of dashes and zeros fails.
     */
    private boolean checkGaid(String gaid) {
        if (gaid == null) {
            return false;
        }
        gaid = gaid.trim();
        gaid = gaid.replace("-", "");
        gaid = gaid.replace("0", "");
        if (TextUtils.isEmpty(gaid)) {
            return false;
        }
        return true;
    }

    /**
     * The shared flag lets exactly one of success, failure or the timer complete gaid_first_call:
     * the first compareAndSet wins and later callers only log. The winner unregisters the timer so
     * it cannot fire afterwards. A null flag notices the dependency directly.
     */
    private static void completeGAIDFirstCall(final AtomicBoolean completed, final String timerId, final String reason) {
        if (completed == null) {
            noticeGAIDFirstCall();
            return;
        }
        if (!completed.compareAndSet(false, true)) {
            SolarEngineLogger.debug(TAG, "gaid_first_call already completed, reason: " + reason);
            return;
        }
        if (!TextUtils.isEmpty(timerId)) {
            SolarEngine.getInstance().getTimer().unregisterTimer(timerId);
        }
        SolarEngineLogger.debug(TAG, "gaid_first_call complete by " + reason);
        noticeGAIDFirstCall();
    }

    /**
     * Shares its flag with completeGAIDFirstCall, so a timer that fires after a callback has
     * completed the call changes nothing.
     */
    private static void handleGAIDFirstCallTimeout(final AtomicBoolean completed, final String timerId) {
        if (!completed.compareAndSet(false, true)) {
            SolarEngineLogger.debug(TAG, "gaid_first_call timeout ignored, already completed");
            return;
        }
        SolarEngineLogger.debug(TAG, "gaid_first_call timeout, notice dependency ready");
        noticeGAIDFirstCall();
    }

    private static void noticeGAIDFirstCall() {
        DependencyConfigManager dependencyRegister = SolarEngine.getInstance().getDependencyManager();
        Dependency dependency = dependencyRegister.getDependency("gaid_first_call");
        // Skips a dependency that was never registered or is already ready.
        if (dependency == null || dependency.isReady()) {
            return;
        }
        dependencyRegister.noticeDependencyReady("gaid_first_call");
    }

    private static void startGAIDFirstCallTimeout(final String timerId, long timeout, final AtomicBoolean completed) {
        if (TextUtils.isEmpty(timerId) || completed == null) {
            return;
        }
        // A non-positive timeout falls back to 3000 ms.
        long timerTimeout = timeout > 0 ? timeout : 3000;
        SolarEngine.getInstance().getTimer().registerTimer(
                timerId,
                timerTimeout,
                firedTimerId -> handleGAIDFirstCallTimeout(completed, firedTimerId));
    }

    private void recordExternalSetGaid(String gaid) {
        boolean validGaid = checkGaid(gaid);

        String split = "";
        if (!TextUtils.isEmpty(gaidResultString)) {
            split = "_";
        }
        gaidResultString += split + "e:" + String.valueOf(validGaid ? 1 : 0);
    }

    private void recordGaidFail() {
        String split = "";
        if (!TextUtils.isEmpty(gaidResultString)) {
            split = "_";
        }
        gaidResultString = gaidResultString + split + "f";
    }

    private void recordGaidInfo(GaidInfo gaidInfo) {
        boolean validGaid = checkGaid(gaidInfo.gaid);

        String split = "";
        if (!TextUtils.isEmpty(gaidResultString)) {
            split = "_";
        }
        // A getType other than "1" or "2" adds no token.
        if (gaidInfo.getType.equals("1")) {
            gaidResultString += split + "g:" + String.valueOf(validGaid ? 1 : 0);
        } else if (gaidInfo.getType.equals("2")) {
            gaidResultString += split + "a:" + String.valueOf(validGaid ? 1 : 0);
        }
    }

    private void recordGaidTimeout() {
        String split = "";
        if (!TextUtils.isEmpty(gaidResultString)) {
            split = "_";
        }
        gaidResultString = gaidResultString + split + "t";
    }

    /**
     * 初始化 gaid
     */
    private void initGaid(Context context) {
        // 检查是否有 GAID 访问权限（隐私合规控制）
        if (!SolarEngine.getInstance().isCanReportIDs()) {
            SolarEngineLogger.debug(TAG, "getGaid failed：GAID access blocked due to privacy compliance (GDPR/COPPA/KidsApp)");
            // 立即触发依赖通知
            SolarEngine.getInstance().getDependencyManager().noticeDependencyReady("gaid_first_call");
            SolarEngine.getInstance().getDependencyManager().noticeDependencyReady("gaid");
            return;
        }
        if (!TextUtils.isEmpty(gaid)) {
            gaidLimitState = "close";
            SolarEngineLogger.debug(TAG, "getGaid fro set gaid:" + gaid + " gaidLimitState:" + gaidLimitState);
            // 存储gaid
            SharedPreferenceManager.getInstance().putString("adid", gaid);
            SharedPreferenceManager.getInstance().putString("gaid_limit_solarengine_state", gaidLimitState);
            //同步 js 数据
            NativeInteractiveH5Util.notifyJsDataChange("_gaid", gaid);
            SolarEngine.getInstance().getDependencyManager().noticeDependencyReady("gaid_first_call");
            SolarEngine.getInstance().getDependencyManager().noticeDependencyReady("gaid");
            return;
        }
        gaid = SharedPreferenceManager.getInstance().getString("adid", null);
        gaidLimitState = SharedPreferenceManager.getInstance().getString("gaid_limit_solarengine_state", null);
        if (!TextUtils.isEmpty(gaid)) {
            // A cached ID with no stored state is given "close", and that state is saved.
            if (TextUtils.isEmpty(gaidLimitState)) {
                gaidLimitState = "close";
                SharedPreferenceManager.getInstance().putString("gaid_limit_solarengine_state", gaidLimitState);
            }
            //同步 js 数据
            NativeInteractiveH5Util.notifyJsDataChange("_gaid", gaid);
            SolarEngine.getInstance().getDependencyManager().noticeDependencyReady("gaid_first_call");
            SolarEngine.getInstance().getDependencyManager().noticeDependencyReady("gaid");
            return;
        }
        // With the defaults (3 tries, 3 s each), the first-call timer gets 3000 ms and the overall
        // gaid timer 3 × 3000 = 9000 ms.
        int gaidRetryCount = SettingManager.getInstance().getInt("gaidRetryTimes", 3);
        int gaidTimeoutUnit = SettingManager.getInstance().getInt("gaidTimeout", 3) * 1000;
        int gaidTimeoutTotal = gaidRetryCount * gaidTimeoutUnit;

        // Drops any timer left by an earlier initGaid, so only one overall timer is registered.
        if (!TextUtils.isEmpty(timerUUID)) {
            SolarEngine.getInstance().getTimer().unregisterTimer(timerUUID);
        }
        // gaid_first_call 超时计时，超时后通知依赖就绪
        final AtomicBoolean gaidFirstCallCompleted = new AtomicBoolean(false);
        final String gaidFirstCallTimerID = "gaid_first_call_timeout_" + UUID.randomUUID();
        startGAIDFirstCallTimeout(gaidFirstCallTimerID, gaidTimeoutUnit, gaidFirstCallCompleted);

        timerUUID = UUID.randomUUID().toString();
        SolarEngine.getInstance().getTimer().registerTimer(timerUUID, gaidTimeoutTotal, timerId -> handleGaidTimeout(timerId));
        GaidUtil gaidUtil = new GaidUtil();
        gaidUtil.getGaid(context, new OnGetGaidListener() {
            @Override
            public void onGetSuccess(GaidInfo gaidInfo) {
                // gaid_first_call completes on the first callback of any kind, even one with a
                // null info, before anything else is checked.
                completeGAIDFirstCall(gaidFirstCallCompleted, gaidFirstCallTimerID, "success");
                SolarEngineLogger.debug(TAG, "getGaid onGetSuccess gaidInfo: " + (gaidInfo == null ? "null" : gaidInfo.gaid));
                if (Objects.isNull(gaidInfo)) {
                    return;
                }
                gaidCallbackSuccess++;
                recordGaidInfo(gaidInfo);
                boolean validGaid = checkGaid(gaidInfo.gaid);

                // A first callback that succeeds with an invalid ID is ignored, leaving "gaid" to
                // a later callback or the overall timer. Any other success records duration,
                // attempts and state. gaid itself is replaced only by a valid ID, so an earlier
                // good ID survives a later invalid one.
                if (validGaid || gaidCallbackSuccess != 1 || gaidCallbackFail != 0) {
                    if (validGaid) {
                        gaid = gaidInfo.gaid;
                    }
                    gaidDuration = gaidInfo.allDuration;
                    gaidGetTimes = gaidInfo.getTimes;
                    gaidLimitState = gaidInfo.isGaidLimitDesc;

                    // GAID 获取次数和时间
                    SharedPreferenceManager.getInstance().putInt("gaid_retry_time", gaidGetTimes);
                    SharedPreferenceManager.getInstance().putLong("gaid_get_duration", gaidDuration);
                    // Persists whenever some ID is known, which may have come from an earlier
                    // callback.
                    if (Objects.isNotEmpty(gaid)) {
                        // 是否开启广告跟踪
                        if (TextUtils.isEmpty(gaidLimitState)) {
                            gaidLimitState = "close";
                        }
                        SharedPreferenceManager.getInstance().putString("adid", gaid);
                        SharedPreferenceManager.getInstance().putString("gaid_limit_solarengine_state", gaidLimitState);
                        //同步 js 数据
                        NativeInteractiveH5Util.notifyJsDataChange("_gaid", gaid);
                    }
                    SolarEngine.getInstance().getTimer().unregisterTimer(timerUUID);
                    SolarEngine.getInstance().getDependencyManager().noticeDependencyReady("gaid");
                    // 收集 GAID
                    LogReporter.createLogReporter(20028)
                            .with("class_name", "GaidManager")
                            .with("function_name", "GaidManager.initGaid.gaidUtil.getGaid()")
                            .with("record_msg", "gaid get success")
                            .with("gaid", gaidInfo.gaid)
                            .with("gaid_limit_desc", gaidInfo.isGaidLimitDesc)
                            .with("get_gaid_type", gaidInfo.getType)
                            .with("all_duration", gaidInfo.allDuration)
                            .with("currentTime_duration", gaidInfo.currentTimeDuration)
                            .with("get_times", gaidInfo.getTimes)
                            .track();
                }
            }

            @Override
            public void onGetFailed(String errMsg) {
                completeGAIDFirstCall(gaidFirstCallCompleted, gaidFirstCallTimerID, "failed");
                gaidCallbackFail++;
                recordGaidFail();
                SolarEngineLogger.debug(TAG, "get gaid onGetFailed errMsg:" + errMsg);
                LogReporter.createLogReporter(20019)
                        .with("record_msg", "duration:" + gaidDuration + " get_times:" + gaidGetTimes + " errMsg:" + errMsg)
                        .track();
                // A failure as the very first callback leaves "gaid" waiting for another callback
                // or the overall timer; any later failure ends the wait. The duration and attempt
                // count reported above are whatever these fields last held.
                if (gaidCallbackSuccess == 0 && gaidCallbackFail == 1) {
                    return;
                }
                SolarEngine.getInstance().getTimer().unregisterTimer(timerUUID);
                SolarEngine.getInstance().getDependencyManager().noticeDependencyReady("gaid");
            }
        });
    }

    /**
     * GAID采集超时时候依赖项ready
     */
    private void handleGaidTimeout(String timerId) {
        recordGaidTimeout();
        SolarEngine.getInstance().getDependencyManager().noticeDependencyReady("gaid");
    }

    public String getGaid() {
        // Falls back to the ID in SharedPreferences and caches it, which may be null. A known ID
        // with no state gets "close", which is also saved.
        if (!SolarEngine.getInstance().isCanReportIDs()) {
            return "";
        }
        String g = gaid;
        if (!TextUtils.isEmpty(g)) {
            if (TextUtils.isEmpty(gaidLimitState)) {
                gaidLimitState = "close";
                SharedPreferenceManager.getInstance().putString("gaid_limit_solarengine_state", gaidLimitState);
            }
            return g;
        }
        g = SharedPreferenceManager.getInstance().getString("adid", null);
        gaid = g;
        return g;
    }

    public Long getGaidDuration() {
        // A non-positive in-memory value falls back to the stored one. If that is also
        // non-positive, 0 is returned and nothing is cached.
        if (gaidDuration <= 0) {
            long gaidDurationCache = SharedPreferenceManager.getInstance().getLong("gaid_get_duration", 0L);
            if (gaidDurationCache <= 0) {
                return 0L;
            }
            gaidDuration = gaidDurationCache;
        }
        return gaidDuration;
    }

    public String getGaidLimitState() {
        if (!SolarEngine.getInstance().isCanReportIDs()) {
            return "";
        }
        // Returns the in-memory state first. Otherwise it returns "close" (and saves it) when an
        // ID is known, or else the stored state, which may be null.
        if (!TextUtils.isEmpty(gaidLimitState)) {
            return gaidLimitState;
        }
        if (!TextUtils.isEmpty(gaid)) {
            gaidLimitState = "close";
            SharedPreferenceManager.getInstance().putString("gaid_limit_solarengine_state", gaidLimitState);
            return gaidLimitState;
        }
        gaidLimitState = SharedPreferenceManager.getInstance().getString("gaid_limit_solarengine_state", null);
        return gaidLimitState;
    }

    public String getGaidResultString() {
        return gaidResultString;
    }

    public Integer getGaidRetryTime() {
        // Same fallback as getGaidDuration: a non-positive stored count returns 0 without caching.
        if (gaidGetTimes <= 0) {
            int gaidGetTimesCache = SharedPreferenceManager.getInstance().getInt("gaid_retry_time", 0);
            if (gaidGetTimesCache <= 0) {
                return 0;
            }
            gaidGetTimes = gaidGetTimesCache;
        }
        return gaidGetTimes;
    }

    public void init(Context context) {
        initGaid(context);
    }

    /**
     * Blank values are ignored. The ID and state "close" are set in memory at once, but written to
     * SharedPreferences only when isSuccess() holds. No dependency is noticed here; if called
     * before init, initGaid takes this value.
     */
    public void setGaid(String gaid) {
        if (!TextUtils.isEmpty(gaid)) {
            this.gaid = gaid;
            gaidLimitState = "close";
            recordExternalSetGaid(gaid);
            if (!TextUtils.isEmpty(gaid)) {
                //同步 js 数据
                NativeInteractiveH5Util.notifyJsDataChange("_gaid", gaid);
            }
            if (SharedPreferenceManager.getInstance().isSuccess()) {
                if (!TextUtils.isEmpty(this.gaid)) {
                    SharedPreferenceManager.getInstance().putString("adid", this.gaid);
                    SharedPreferenceManager.getInstance().putString("gaid_limit_solarengine_state", gaidLimitState);
                }
            }
        }
    }
}
