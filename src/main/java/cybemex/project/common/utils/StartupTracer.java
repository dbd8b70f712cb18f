/*
 * Records named cold-start milestones as milliseconds since onProcessStart and logs them.
 * onProcessStart must run first. mark adds entries in call order, dump prints them with the gaps
 * between consecutive marks, and reportFullyDrawn tells the system once that startup finished.
 */
package cybemex.project.common.utils;

import android.app.Activity;
import android.os.SystemClock;
import android.util.Log;

import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * 冷启动分段计时，输出到 logcat（标签 StartupTracer）。
 * 用 SystemClock.uptimeMillis() —— 它单调递增且不受时钟调整影响。
 */
public final class StartupTracer {

    private StartupTracer() { }

    private static final String TAG = "StartupTracer";

    /**
     * LinkedHashMap 保证打印时按“写入顺序”——即真实的启动时序。
     * 值是相对 onProcessStart 的毫秒数。
     */
    private static final Map<String, Long> sMarks = new LinkedHashMap<>();

    /**
     * Zero until onProcessStart runs; until then, mark and reportFullyDrawn log -1 instead of an
     * elapsed time.
     */
    private static volatile long sProcessStartUptime;
    private static volatile boolean sFullyDrawnReported = false;

    public static void onProcessStart() {
        try {
            sProcessStartUptime = SystemClock.uptimeMillis();
        } catch (Throwable ignore) {
            // 兜底不能影响正常启动
        }
    }

    public static void mark(String key) {
        try {
            long now = SystemClock.uptimeMillis();
            long abs = sProcessStartUptime > 0 ? now - sProcessStartUptime : -1;
            synchronized (sMarks) {
                // Repeating a key overwrites its time but keeps its first position in the order.
                sMarks.put(key, abs);
            }
            Log.i(TAG, "mark [" + key + "] +" + abs + "ms");
        } catch (Throwable ignore) {
            // 兜底不能影响正常启动
        }
    }

    public static void dump() {
        try {
            StringBuilder sb = new StringBuilder("Startup segments:\n");
            synchronized (sMarks) {
                long prev = 0;
                for (Map.Entry<String, Long> e : sMarks.entrySet()) {
                    long now = e.getValue();
                    // The first entry and any entry at -1 get a delta of -1, and only positive
                    // times advance prev. For marks at 100 and 250, the deltas are -1 and 150.
                    long delta = (now >= 0 && prev > 0) ? now - prev : -1;
                    sb.append("  ").append(e.getKey())
                            .append(" : +").append(now).append("ms")
                            .append("  (Δ").append(delta).append("ms)")
                            .append('\n');
                    if (now > 0) prev = now;
                }
            }
            Log.i(TAG, sb.toString());
        } catch (Throwable ignore) {
            // 兜底
        }
    }

    /**
     * 把 RN 第一屏挂载作为 mark，然后调用 reportFullyDrawn 上报给系统。
     */
    public static void onRnFirstScreen(Activity activity) {
        mark("RN.firstScreen");
        reportFullyDrawn(activity);
    }

    /**
     * 首屏第一次绘制完成后调用，告诉系统“应用已完全起来”。只上报一次。
     */
    public static void reportFullyDrawn(final Activity activity) {
        // A null activity returns before the flag is set, so a later call with an activity still
        // reports.
        if (activity == null) return;
        if (sFullyDrawnReported) return;
        // The flag is set before the report, so a report that throws is not retried.
        sFullyDrawnReported = true;
        try {
            long now = SystemClock.uptimeMillis();
            long abs = sProcessStartUptime > 0 ? now - sProcessStartUptime : -1;
            Log.i(TAG, "reportFullyDrawn +" + abs + "ms");
            activity.reportFullyDrawn();
        } catch (Throwable ignore) {
            // 兜底
        }
    }
}
