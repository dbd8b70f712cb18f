/*
 * Fetches the advertising ID by reflection and reports the result to an OnGetGaidListener.
 * getGaidByAdvert posts runGaidByAdvert to ExecutorManager, which makes up to maxGetTimes
 * attempts. Each attempt runs invokeGaidInfoWithTimeout on a lazily created single-thread
 * scheduler and waits for it with a time limit. The scheduler is the only state that changes after
 * construction; the other fields are set once in the constructor.
 */
package com.reyun.solar.engine.identifier.gaid;

import android.content.Context;
import android.os.SystemClock;

import com.reyun.solar.engine.identifier.gaid.future.SingleThreadFutureScheduler;
import com.reyun.solar.engine.utils.ExecutorManager;
import com.reyun.solar.engine.utils.Objects;
import com.reyun.solar.engine.utils.SolarEngineLogger;

import java.util.concurrent.Callable;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;

public class GaidAdvertUtil {
    private static final String TAG = "GaidUtil";

    /**
     * 重试次数
     */
    private final int maxGetTimes;
    /**
     * 获取超时时长
     */
    private long getGaidTimeout;

    private final Context context;

    /**
     * Built on first use in runSyncInPlayAdIdSchedulerWithTimeout and reused by every later
     * attempt of this instance. It is volatile so the unlocked null check sees a scheduler
     * published by another thread.
     */
    private volatile SingleThreadFutureScheduler playAdIdScheduler = null;

    public GaidAdvertUtil(Context context, int maxGetTimes, long getGaidTimeout) {
        this.context = context;
        this.maxGetTimes = maxGetTimes;
        this.getGaidTimeout = getGaidTimeout;
    }

    /**
     * Stops at the first attempt that yields a non-empty ID. A null attempt (timeout, exception or
     * no ID) just moves on, so if all three of three attempts fail, getTimes ends at 3 and
     * onGetFailed("") is sent. With maxGetTimes of 0 or less, nothing is tried.
     */
    private void runGaidByAdvert(OnGetGaidListener listener) {
        String gaid = "";
        long currentTimeDuration = 0;
        int getTimes = 0;
        boolean isGaidLimit = false;
        // start spans every attempt, so allDuration includes failed attempts, while
        // currentTimeDuration covers only the successful one.
        long start = SystemClock.elapsedRealtime();
        for (int i = 1; i <= maxGetTimes; i++) {
            getTimes = i;
            // Attempt i waits i times the configured timeout: starting at 3000 ms, attempts wait
            // 3000, 6000, then 9000 ms, on every call.
            long attemptTimeout = getGaidTimeout * i;
            SolarEngineLogger.debug(TAG, "getGaidByAdvert " + "第" + i + "次获取 getGaidTimeout:" + attemptTimeout + " maxGetTimes:" + maxGetTimes);
            long currentTimeStart = SystemClock.elapsedRealtime();
            GaidInfo gaidInfoWillTimeout = getGaidInfoWithTimeout(context, attemptTimeout);
            if (Objects.isNotNull(gaidInfoWillTimeout) && Objects.isNotEmpty(gaidInfoWillTimeout.gaid)) {
                gaid = gaidInfoWillTimeout.gaid;
                isGaidLimit = gaidInfoWillTimeout.isGaidLimit;
                currentTimeDuration = SystemClock.elapsedRealtime() - currentTimeStart;
                SolarEngineLogger.debug(TAG, "getGaidByAdvert 第" + i + "次获取 获取完成 获取时间:" + currentTimeDuration + " gaid:" + gaid);
                break;
            }
        }
        if (Objects.isNotEmpty(gaid)) {
            GaidInfo gaidInfo = new GaidInfo();
            gaidInfo.gaid = gaid;
            gaidInfo.isGaidLimitDesc = isGaidLimit ? "open" : "close";
            gaidInfo.isGaidLimit = isGaidLimit;
            gaidInfo.allDuration = SystemClock.elapsedRealtime() - start;
            gaidInfo.currentTimeDuration = currentTimeDuration;
            gaidInfo.getTimes = getTimes;
            // "2" marks the reflection path, which GaidManager.recordGaidInfo logs as an "a:"
            // token; GaidGmsUtil uses "1".
            gaidInfo.getType = "2";
            if (Objects.isNotNull(listener)) {
                listener.onGetSuccess(gaidInfo);
            }
        } else {
            if (Objects.isNotNull(listener)) {
                listener.onGetFailed("");
            }
        }
    }

    private GaidInfo getGaidInfoWithTimeout(Context context, long getGaidTimeout) {
        return runSyncInPlayAdIdSchedulerWithTimeout(context, () -> invokeGaidInfoWithTimeout(context), getGaidTimeout);
    }

    /**
     * 直接获取 GAID 和是否限制广告跟踪
     *
     * @param context 上下文对象
     * @return 返回获取到的 gaid 信息
     */
    private GaidInfo invokeGaidInfoWithTimeout(Context context) {
        try {
            Object advertObj = ReflectionUtil.getAdvertisingInfoObject(context);
            if (advertObj != null) {
                String playAdidGaid = getPlayAdId(advertObj);
                Boolean isLimitAdTrackingEnabled = isPlayTrackingEnabled(advertObj);
                if (Objects.isNotEmpty(playAdidGaid)) {
                    GaidInfo gaidInfo = new GaidInfo();
                    gaidInfo.gaid = playAdidGaid;
                    // isPlayTrackingEnabled already negates isLimitAdTrackingEnabled, so negating
                    // again makes isGaidLimit equal to the reflected value; on null it is left
                    // unset here.
                    if (isLimitAdTrackingEnabled != null) {
                        gaidInfo.isGaidLimit = !isLimitAdTrackingEnabled;
                    }
                    gaidInfo.isGaidLimitDesc = gaidInfo.isGaidLimit ? "open" : "close";
                    return gaidInfo;
                }
            }
        } catch (Exception e) {
            SolarEngineLogger.error(TAG, "getGaidInfoWithTimeout error", e);
        }
        return null;
    }

    /**
     * Double-checked creation: once the scheduler exists, the volatile read skips the lock, and
     * the second check under the lock stops two threads from each building one. The caller then
     * blocks up to timeOutMills; a timeout, an interruption or an exception from the task all
     * return null, and the future is not cancelled here.
     */
    private <R> R runSyncInPlayAdIdSchedulerWithTimeout(Context context, Callable<R> c, long timeOutMills) {
        if (playAdIdScheduler == null) {
            synchronized (GaidAdvertUtil.class) {
                if (playAdIdScheduler == null) {
                    playAdIdScheduler =
                            new SingleThreadFutureScheduler("PlayAdIdLibrary", true);
                }
            }
        }
        Future<R> future = playAdIdScheduler.scheduleFutureWithReturn(c, 0L);
        try {
            //noinspection BlockingMethodInNonBlockingContext
            return future.get(timeOutMills, TimeUnit.MILLISECONDS);
        } catch (Exception throwable) {
            SolarEngineLogger.error(TAG, "runSyncInPlayAdIdSchedulerWithTimeout error", throwable);
            return null;
        }
    }

    /**
     * Returns null when the reflected call returns null or throws, so callers can tell "unknown"
     * from false.
     */
    private Boolean isPlayTrackingEnabled(Object advertObj) {
        try {
            Boolean trackingEnabled = (Boolean) ReflectionUtil.invokeInstanceMethod(advertObj, "isLimitAdTrackingEnabled", null);
            if (trackingEnabled == null) {
                return null;
            }
            return !trackingEnabled;
        } catch (Throwable ignored) {
            return null;
        }
    }

    /**
     * Any Throwable, including a failed cast, becomes null, which invokeGaidInfoWithTimeout treats
     * like an empty ID.
     */
    private String getPlayAdId(Object advertObj) {
        try {
            return (String) ReflectionUtil.invokeInstanceMethod(advertObj, "getId", null);
        } catch (Throwable t) {
            SolarEngineLogger.error(TAG, "getPlayAdId error", t);
            return null;
        }
    }

    private boolean hasAdvertClazz() {
        return true;
    }

    /**
     * Returns at once; the attempts and the listener callback run inside the posted task. Because
     * hasAdvertClazz returns true, the task is always posted.
     */
    public void getGaidByAdvert(OnGetGaidListener listener) {
        SolarEngineLogger.debug(TAG, "getGaidByAdvert start get GAID.");
        if (!hasAdvertClazz()) {
            if (listener != null) {
                listener.onGetFailed("no advertClazz");
            }
            return;
        }
        ExecutorManager.executorCommon(() -> runGaidByAdvert(listener));
    }

}
