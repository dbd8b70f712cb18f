package com.quavonor.crash;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.garteria.ThreadToolKit;
import cybemex.project.MainApplication;

import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;

import unnamed.LogStringUtils;
import unnamed.StallWatchdog;
import unnamed.TaskRunnable;

/**
 * Main-thread stall diagnostics.
 *
 * A daemon heartbeat thread pings the main thread. When a ping stays unanswered long enough,
 * the main thread's stack and the foreground/background state are written to the Crashlytics
 * breadcrumbs and custom keys. Long stalls are also persisted and reported on the next launch.
 * Foreground/background transitions are logged from the activity lifecycle.
 */
public final class AnrDiagnostics {

    /** A main-thread lag at or above this is dumped as a stall. */
    private static final long STALL_THRESHOLD_MS = 5000L;
    /** minimum interval between dumps */
    private static final long DUMP_COOLDOWN_MS = 10_000L;

    /** Only persisted stalls longer than this are reported on the next launch. */
    private static final long PERSIST_STALL_MS = 5_000L;
    /**
     * The three stall keys live in their own preferences file. reportPreviousStall removes all of
     * them after reading, so each stall is reported at most once.
     */
    private static final String PREF_NAME = "anr_diagnostics";
    private static final String KEY_STALL_TS = "stall_ts";
    private static final String KEY_STALL_LAG = "stall_lag_ms";
    private static final String KEY_STALL_FG = "stall_fg";
    /** Minimum interval between two persisted stalls. */
    private static final long PERSIST_COOLDOWN_MS = 10_000L;

    /**
     * Uptime of the last persisted stall. Because it starts at 0, a stall within the first 10 s of
     * uptime is not saved.
     */
    public volatile static long lastSaveMs = 0L;

    /**
     * Pings are posted through this handler. post() returns false once the main looper is
     * quitting, and checkMainThread handles that case.
     */
    public static final Handler mainHandler = new Handler(Looper.getMainLooper());

    /** true while the app is in the foreground, false while it is in the background. */
    public final static AtomicBoolean foreground = new AtomicBoolean(true);

    /** Set when a ping is posted to the main thread. */
    public static final AtomicBoolean checkPending = new AtomicBoolean(false);

    /** Uptime at which the last ping was posted to the main thread. */
    public static volatile long lastCheckMs;

    /** Uptime of the last main-thread stack dump. */
    public static volatile long lastDumpMs;

    /** Number of main-thread stack dumps taken in this process. */
    public static final AtomicInteger dumpCount = new AtomicInteger();

    /** Context used to persist stalls. */
    public static Context appContext;

    /** elapsedRealtime at which the app last went to the background. */
    public volatile static long backgroundSinceMs = 0L;
    /** Minutes in background last reported; reset to 0 on each move to the background. */
    public volatile static int lastBgMinutes = -1;

    /**
     * The previous stall is read and cleared before the heartbeat starts, so a stall saved in this
     * session cannot be read back as the previous one. Each step has its own try, so one failure
     * does not skip the rest.
     */
    public static void install(MainApplication app) {
        appContext = app;
        // Report the main-thread stall persisted by the previous session.
        try {
            reportPreviousStall(app);
        } catch (Throwable t) {
            LogStringUtils.warn("reportPreviousStall: ", "AnrDiagnostics", t);
        }
        try {
            registerFgBgTracking(app);
        } catch (Throwable t) {
            LogStringUtils.warn("registerFgBgTracking: ", "AnrDiagnostics", t);
        }
        try {
            startHeartbeat();
        } catch (Throwable t) {
            LogStringUtils.warn("startHeartbeat: ", "AnrDiagnostics", t);
        }
        // API 30+: the previous process's exit info is reported from a background thread.
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                appContext = app.getApplicationContext();
                ThreadToolKit.runOnSingle(new TaskRunnable(5));
            }
        } catch (Throwable t) {
            LogStringUtils.warn("reportPreviousExitInfo: ", "AnrDiagnostics", t);
        }
    }

    /**
     * Track FG/BG of the whole app via the activity lifecycle: the app is in the foreground while
     * at least one activity is started.
     */
    private static void registerFgBgTracking(MainApplication app) {
        // Counts started activities across the whole app. A change from 0 to 1 means foreground,
        // and a change from 1 to 0 means background.
        AtomicInteger startedCount = new AtomicInteger();

        app.registerActivityLifecycleCallbacks(new android.app.Application.ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(android.app.Activity a, Bundle b) {
            }

            @Override
            public void onActivityPaused(android.app.Activity a) {
            }

            @Override
            public void onActivityResumed(android.app.Activity a) {
            }

            @Override
            public void onActivitySaveInstanceState(android.app.Activity a, Bundle b) {
            }

            @Override
            public void onActivityDestroyed(android.app.Activity a) {
            }

            @Override
            public void onActivityStarted(android.app.Activity a) {
                // getAndIncrement returns the old count, so only the first started activity can
                // switch to foreground. foreground starts true, so the first start after launch
                // logs nothing.
                if (startedCount.getAndIncrement() == 0) {
                    if (foreground.compareAndSet(false, true)) {
                        // A backgroundSinceMs of 0 means the app was never in the background, and
                        // the time is reported as 0. Integer division: 150000 ms in background
                        // logs "bg 2min".
                        long bgMs = backgroundSinceMs > 0 ? android.os.SystemClock.elapsedRealtime() - backgroundSinceMs : 0;
                        CrashBreadcrumbs.setCustomKey("app_state", "fg");
                        CrashBreadcrumbs.log2("app FOREGROUND (bg " + (bgMs / 60000) + "min)");
                    }
                }
            }

            @Override
            public void onActivityStopped(android.app.Activity a) {
                // Only stopping the last started activity moves the app to the background.
                if (startedCount.decrementAndGet() == 0) {
                    if (foreground.compareAndSet(true, false)) {
                        backgroundSinceMs = android.os.SystemClock.elapsedRealtime();
                        lastBgMinutes = 0; // reset at the background transition
                        CrashBreadcrumbs.setCustomKey("app_state", "bg");
                        CrashBreadcrumbs.setCustomKey("bg_min", "0");
                        CrashBreadcrumbs.log2("app BACKGROUND");
                    }
                }
            }
        });
    }

    /**
     * Starts the low-priority daemon "anr-heartbeat" thread.
     */
    private static void startHeartbeat() {
        // The thread is a daemon, so it never keeps the process alive. Minimum priority keeps it
        // from competing with app work.
        Thread t = new Thread(
                new TaskRunnable(6),
                "anr-heartbeat"
        );
        t.setDaemon(true);
        t.setPriority(Thread.MIN_PRIORITY);
        t.start();
    }


    /**
     * One watchdog cycle: if the previous ping is still pending and main has been blocked long
     * enough, dump the main stack (rate-limited); otherwise post a new ping to main.
     */
    public static void checkMainThread() {
        // If the flag is already set, the last ping has not been acknowledged, and the lag is
        // measured from lastCheckMs. If it is not set, it is set now and a new ping is posted.
        if (!checkPending.compareAndSet(false, true)) {
            // uptimeMillis stops in deep sleep, so time the device spends asleep is not counted as
            // main-thread lag.
            long stuckMs = android.os.SystemClock.uptimeMillis() - lastCheckMs;
            if (stuckMs >= STALL_THRESHOLD_MS) {
                if (dumpCount.get() < 2) { // at most 2 dumps per process, at least 10s apart
                    final long now = android.os.SystemClock.uptimeMillis();
                    if (now - lastDumpMs >= DUMP_COOLDOWN_MS) {
                        lastDumpMs = now;
                        dumpCount.incrementAndGet();
                        try {
                            // Read-only probe of the main thread's stack.
                            final Thread main = Looper.getMainLooper().getThread();
                            final StackTraceElement[] stack = main.getStackTrace();
                            // An empty stack still uses up one of the two dumps and starts the
                            // cooldown.
                            if (stack == null || stack.length == 0) return;
                            String state = foreground.get() ? "fg" : "bg";
                            CrashBreadcrumbs.log2("MAIN BLOCKED " + stuckMs + "ms state=" + state + ", main stack:");
                            // At most 24 frames are logged. log2 cuts each frame line to 200
                            // characters.
                            final int frames = Math.min(stack.length, 24);
                            for (int i = 0; i < frames; i++) {
                                CrashBreadcrumbs.log2("  at " + stack[i]);
                            }
                            CrashBreadcrumbs.setCustomKey("main_block_top", topAppFrame(stack));
                            // saveStall applies its own 10 s cooldown, separate from the dump
                            // cooldown.
                            saveStall(stuckMs, state);
                        } catch (Throwable ignored) {
                        }
                    }
                }
            }
        } else {
            // The post time is recorded before posting, and the same value is passed to the ping.
            lastCheckMs = android.os.SystemClock.uptimeMillis();
            // If the ping could not be posted, clear the pending flag so the next cycle posts again.
            boolean posted = mainHandler.post(new StallWatchdog(lastCheckMs));
            if (!posted) {
                checkPending.set(false);
            }
        }
    }

    /**
     * Write the stall (lag + fg/bg) to SharedPreferences so the next launch knows a freeze
     * happened. Rate-limited to PERSIST_COOLDOWN_MS.
     */
    public static void saveStall(long lagMs, String fgState) {
        long now = android.os.SystemClock.uptimeMillis();
        if (now - lastSaveMs < PERSIST_COOLDOWN_MS) return;
        lastSaveMs = now;
        try {
            Context ctx = appContext;
            if (ctx == null) return;
            ctx.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE)
                    .edit()
                    .putLong(KEY_STALL_LAG, lagMs)
                    .putLong(KEY_STALL_TS, System.currentTimeMillis())
                    .putString(KEY_STALL_FG, fgState)
                    .apply();
        } catch (Throwable ignored) {
        }
    }

    /** Read + report the stall left behind by the previous session (if under a week old). */
    public static void reportPreviousStall(MainApplication app) {
        try {
            SharedPreferences sp = app.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
            long ts = sp.getLong(KEY_STALL_TS, 0L);
            long lag = sp.getLong(KEY_STALL_LAG, 0L);
            // The lag must be strictly above 5000 ms, so a dump at exactly 5000 ms is saved but
            // not reported. The age limit is 7 × 24 × 60 × 60 × 1000 = 604,800,000 ms of
            // wall-clock time.
            if (ts > 0 && lag > PERSIST_STALL_MS && System.currentTimeMillis() - ts < 7L * 24 * 60 * 60 * 1000) {
                String fg = sp.getString(KEY_STALL_FG, "unknown");
                CrashBreadcrumbs.log2("prev session MAIN STALL lag=" + lag + "ms state=" + fg + " ts=" + ts);
                CrashBreadcrumbs.setCustomKey("prev_stall_ms", String.valueOf(lag));
                CrashBreadcrumbs.setCustomKey("prev_stall_fg", fg);
            }
            // Clear so it's reported once.
            sp.edit().remove(KEY_STALL_TS).remove(KEY_STALL_LAG).remove(KEY_STALL_FG).apply();
        } catch (Throwable ignored) {
        }
    }

    /**
     * Returns "class.method" of the first frame that is not from java, android, kotlin or
     * kotlinx.coroutines, or "unknown" if there is none.
     */
    public static String topAppFrame(StackTraceElement[] stack) {
        // Frames run from the top of the stack down, so the first app-owned frame is the innermost
        // one.
        for (StackTraceElement f : stack) {
            String c = f.getClassName();
            if (c.startsWith("java.") || c.startsWith("android.") || c.startsWith("com.android.internal.")
                    || c.startsWith("kotlinx.coroutines.") || c.startsWith("kotlin.")) continue;
            return c + "." + f.getMethodName();
        }
        return "unknown";
    }

}
