/*
 * Runnable that measures how late it runs against a captured uptime and records the lag and
 * background duration as crash breadcrumbs. It then resets the pending flag and dump counter in
 * AnrDiagnostics.
 */
package unnamed;

import android.os.Handler;
import android.os.SystemClock;

import com.quavonor.crash.AnrDiagnostics;
import com.quavonor.crash.CrashBreadcrumbs;

public final class StallWatchdog implements Runnable {
    public final long startUptime;

    public StallWatchdog(long uptime) {
        this.startUptime = uptime;
    }

    @Override
    public final void run() {
        long startUptime = this.startUptime;
        Handler handler = AnrDiagnostics.mainHandler;
        try {
            // uptimeMillis pauses in deep sleep, so time asleep is not counted as lag; a start of
            // 10000 run at 16500 gives 6500.
            long elapsed = SystemClock.uptimeMillis() - startUptime;
            CrashBreadcrumbs.setCustomKey("main_tick_lag", String.valueOf(elapsed));
            // Lag above 5000 ms is also logged, stored as its own key and saved together with the
            // foreground or background state.
            if (elapsed > 5000) {
                String state = AnrDiagnostics.foreground.get() ? "fg" : "bg";
                CrashBreadcrumbs.log2("MAIN STALL lag=" + elapsed + "ms state=" + state);
                CrashBreadcrumbs.setCustomKey("main_stall_ms", String.valueOf(elapsed));
                AnrDiagnostics.saveStall(elapsed, state);
            }
            if (!AnrDiagnostics.foreground.get() && AnrDiagnostics.backgroundSinceMs > 0) {
                // Whole minutes in background, truncated, so 150000 ms gives 2; the key is written
                // only when that count changes.
                int bgMin = (int) ((SystemClock.elapsedRealtime() - AnrDiagnostics.backgroundSinceMs) / 60_000L);
                if (bgMin != AnrDiagnostics.lastBgMinutes) {
                    AnrDiagnostics.lastBgMinutes = bgMin;
                    CrashBreadcrumbs.setCustomKey("bg_min", String.valueOf(bgMin));
                }
            }
        } catch (Throwable throwable) {
            // best effort; failures are ignored
        }
        // These resets sit outside the try, so they still run when a breadcrumb call throws.
        AnrDiagnostics.checkPending.set(false);
        AnrDiagnostics.dumpCount.set(0);
    }
}
