/*
 * Fetches the advertising ID through GooglePlayServicesClient and reports the outcome to an
 * OnGetGaidListener. getGaidByGms posts runGaidByGms to ExecutorManager and returns at once.
 * Results are tagged with getType "1", and each failed attempt is reported as log event 20020.
 */
package com.reyun.solar.engine.identifier.gaid;

import android.content.Context;
import android.os.SystemClock;

import com.reyun.solar.engine.core.LogReporter;
import com.reyun.solar.engine.utils.ExecutorManager;
import com.reyun.solar.engine.utils.Objects;
import com.reyun.solar.engine.utils.SolarEngineLogger;

public class GaidGmsUtil {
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

    public GaidGmsUtil(Context context, int maxGetTimes, long getGaidTimeout) {
        this.context = context;
        this.maxGetTimes = maxGetTimes;
        this.getGaidTimeout = getGaidTimeout;
    }

    /**
     * Stops at the first attempt with a non-empty ID. If maxGetTimes is 0 or less, nothing is
     * tried and onGetFailed("") follows.
     */
    private void runGaidByGms(OnGetGaidListener listener) {
        SolarEngineLogger.debug(TAG, "getGaidByGms start get GAID.");
        String gaid = "";
        long currentTimeDuration = 0;
        int getTimes = 0;
        boolean isGaidLimit = false;
        long start = SystemClock.elapsedRealtime();
        for (int i = 1; i <= maxGetTimes; i++) {
            getTimes = i;
            try {
                // As on the reflection path, attempt i waits i times the configured timeout: 3000,
                // 6000, then 9000 ms, on every call.
                long attemptTimeout = getGaidTimeout * i;
                SolarEngineLogger.debug(TAG, "getGaidByGms " + "第" + i + "次获取 getGaidTimeout:" + attemptTimeout + " maxGetTimes:" + maxGetTimes);
                long currentTimeStart = SystemClock.elapsedRealtime();
                GooglePlayServicesClient.GooglePlayServicesInfo info = GooglePlayServicesClient.getGooglePlayServicesInfo(context, attemptTimeout);
                // isGaidLimit is overwritten by each attempt that returns, even one with an empty
                // ID; on success it therefore reflects the successful attempt.
                isGaidLimit = !info.isTrackingEnabled();
                String gaidTmp = info.getGpsAdid();
                if (Objects.isNotEmpty(gaidTmp)) {
                    gaid = gaidTmp;
                    currentTimeDuration = SystemClock.elapsedRealtime() - currentTimeStart;
                    SolarEngineLogger.debug(TAG, "getGaidByGms 第" + i + "次获取 获取完成 获取时间:" + currentTimeDuration + " gaid:" + gaid);
                    break;
                }
            } catch (Exception e) {
                SolarEngineLogger.debug(TAG, "getGaidByGms err", e);
                LogReporter.createLogReporter(20020)
                        .with("record_msg", e.toString())
                        .with("function_name", "getGaidByGms")
                        .track();
            }
        }
        if (Objects.isNotEmpty(gaid)) {
            GaidInfo gaidInfo = new GaidInfo();
            gaidInfo.gaid = gaid;
            gaidInfo.isGaidLimitDesc = isGaidLimit ? "open" : "close";
            gaidInfo.isGaidLimit = isGaidLimit;
            // allDuration spans all attempts since start, while currentTimeDuration covers only
            // the successful one.
            gaidInfo.allDuration = SystemClock.elapsedRealtime() - start;
            gaidInfo.currentTimeDuration = currentTimeDuration;
            gaidInfo.getTimes = getTimes;
            gaidInfo.getType = "1";
            if (Objects.isNotNull(listener)) {
                listener.onGetSuccess(gaidInfo);
            }
        } else {
            if (Objects.isNotNull(listener)) {
                listener.onGetFailed("");
            }
        }
    }

    public void getGaidByGms(OnGetGaidListener listener) {
        ExecutorManager.executorCommon(() -> runGaidByGms(listener));
    }

}
