/*
 * Reports timed phases of gift work under the android-gift trace. A caller starts a trace, takes a
 * start time from startTimer, and later passes both to reportPhase or reportPhaseWithParams. These
 * send a duration and the category gift together with the trace id and call site. Nothing is timed
 * or sent while the trace is not enabled.
 */
package cybemex.project.common.exhibition;

import android.os.SystemClock;

import androidx.annotation.Nullable;

import com.norvenex.transport.PerformanceReporter;

import java.util.HashMap;

public final class GiftPerformanceReporter {

    @Nullable
    public static PerformanceReporter.TraceContext startTrace() {
        return startTraceWithSites();
    }

    @Nullable
    public static PerformanceReporter.TraceContext startTraceWithSites(String... callSites) {
        int baseLen = callSites.length;
        // The class name goes first, followed by the given call sites. startTrace passes none,
        // which gives a one-element array.
        String[] stackFrames = new String[baseLen + 1];
        stackFrames[0] = GiftPerformanceReporter.class.getName();
        if (baseLen > 0) {
            System.arraycopy(callSites, 0, stackFrames, 1, baseLen);
        }
        return PerformanceReporter.createTrace("android-gift", stackFrames);
    }


    public static long startTimer(@Nullable PerformanceReporter.TraceContext traceContext) {
        // Returns 0 when tracing is off, and in that case reportPhase returns before reading it.
        return PerformanceReporter.isTraceEnabled(traceContext) ? SystemClock.elapsedRealtime() : 0L;
    }

    public static void reportPhase(@Nullable PerformanceReporter.TraceContext traceContext,
                            @Nullable String phase,
                            long startElapsedRealtime,
                            HashMap<String, Object> extra) {
        if (!PerformanceReporter.isTraceEnabled(traceContext)) {
            return;
        }
        HashMap<String, Object> params = new HashMap<>();
        params.put("traceId", traceContext.traceId);
        params.put("callSite", traceContext.callSite == null ? "" : traceContext.callSite);
        params.put("category", "gift");
        params.put("phase", phase == null ? "" : phase);
        // Clamped at 0, so a start time later than now never gives a negative duration.
        params.put("durationMs", Math.max(0L, SystemClock.elapsedRealtime() - startElapsedRealtime));
        // Added last, so an extra key with the same name replaces a fixed one such as phase.
        params.putAll(extra);
        PerformanceReporter.reportTraceEvent(params, traceContext);
    }

    public static void reportPhaseWithParams(@Nullable PerformanceReporter.TraceContext traceContext,
                                      @Nullable String phase,
                                      long startElapsedRealtime,
                                      Object... rawParams) {
        if (!PerformanceReporter.isTraceEnabled(traceContext)) {
            return;
        }
        reportPhase(traceContext, phase, startElapsedRealtime, toParamMap(rawParams));
    }

    /**
     * Reads the arguments as key, value pairs. Non-String keys are skipped, null values become
     * empty strings, and an unpaired last argument is dropped. Example: ("a", 1, "b", null, "c")
     * gives {a=1, b=""}.
     */
    public static HashMap<String, Object> toParamMap(Object... rawParams) {
        HashMap<String, Object> out = new HashMap<>();
        for (int i = 0; i + 1 < rawParams.length; i += 2) {
            Object key = rawParams[i];
            if (key instanceof String) {
                out.put((String) key, rawParams[i + 1] == null ? "" : rawParams[i + 1]);
            }
        }
        return out;
    }
}
