package com.quavonor.crash;

import android.app.Activity;
import android.os.Build;
import android.os.Bundle;

import com.garteria.CrashBreadcrumb;
import cybemex.project.MainApplication;
import com.google.firebase.crashlytics.FirebaseCrashlytics;

/**
 * Text logs ("breadcrumbs") and custom keys saved alongside each Crashlytics crash report.
 *
 * Breadcrumbs hooked here:
 *  1. Activity lifecycle (onCreate/onResume/onPause/onStop/onSaveInstanceState/onDestroy) — all activities
 *  2. Custom keys: ABI, ABI list, ROM (manufacturer/model), OS API level
 *
 * Methods are silent — internal errors are swallowed and never affect app behavior.
 */
public final class CrashBreadcrumbs {

    /** Text length that Crashlytics can save in a breadcrumb (crop). */
    private static final int MAX_LOG_LEN = 200;

    /** Call after Crashlytics.init, once per app start. */
    public static void install(MainApplication app) {
        // CrashBreadcrumb's sink points at log2, so anything it forwards is cut to MAX_LOG_LEN.
        CrashBreadcrumb.sink = CrashBreadcrumbs::log2;
        String[] abis = Build.SUPPORTED_ABIS;
        // SUPPORTED_ABIS is in order of preference, so the first entry is the primary ABI. An
        // empty array gives "unknown".
        String primaryAbi = abis.length > 0 ? abis[0] : "unknown";
        setCustomKey("abi", primaryAbi);
        String abiList = "unknown";
        // Comma-joined with no spaces, for example "arm64-v8a,armeabi-v7a".
        if (abis.length != 0) {
            StringBuilder sb = new StringBuilder();
            for (String abi : abis) {
                if (sb.length() > 0) {
                    sb.append(',');
                }
                sb.append(abi);
            }
            abiList = sb.toString();
        }
        setCustomKey("abiList", abiList);
        setCustomKey("rom", Build.MANUFACTURER + "/" + Build.MODEL);
        setCustomKey("osApi", String.valueOf(Build.VERSION.SDK_INT));

        // Guarded separately, so the device keys set above stay in place even if registration
        // fails.
        try {
            app.registerActivityLifecycleCallbacks(new LifecycleLogger());
        } catch (Throwable t) {
            t.printStackTrace();
        }

        log2("CrashBreadcrumbs installed, abi=" + primaryAbi);
    }

    /** Write a short, truncated breadcrumb. Always guarded; never breaks the app. */
    public static void log2(String msg) {
        if (msg == null) return;
        try {
            FirebaseCrashlytics.getInstance().log(msg.length() > MAX_LOG_LEN ? msg.substring(0, MAX_LOG_LEN) : msg);
        } catch (Throwable ignored) {
        }
    }

    /** Logs activity lifecycle events as breadcrumbs. */
    public static final class LifecycleLogger implements android.app.Application.ActivityLifecycleCallbacks {
        @Override
        public void onActivityCreated(Activity a, Bundle b) {
            log2("onCreate " + describe(a));
        }

        @Override
        public void onActivityStarted(Activity a) {
        }

        @Override
        public void onActivityResumed(Activity a) {
            log2("onResume " + describe(a));
        }

        @Override
        public void onActivityPaused(Activity a) {
            log2("onPause " + describe(a));
        }

        @Override
        public void onActivityStopped(Activity a) {
            log2("onStop " + describe(a));
        }

        @Override
        public void onActivitySaveInstanceState(Activity a, Bundle b) {
            log2("onSaveInstanceState " + describe(a));
        }

        @Override
        public void onActivityDestroyed(Activity a) {
            log2("onDestroy " + describe(a));
        }
    }

    public static String describe(Activity a) {
        // The hex hash code tells apart instances of the same class, for example
        // "MainActivity@1a2b3c".
        return a.getClass().getSimpleName() + "@" + Integer.toHexString(a.hashCode());
    }

    /** Set 1 custom key. All nullable-safe, silent on failure. */
    public static void setCustomKey(String key, String value) {
        // A null key throws inside the try and is swallowed, so nothing is set.
        try {
            FirebaseCrashlytics c = FirebaseCrashlytics.getInstance();
            // Keys are cut to 32 characters, values to 64.
            if (key.length() > 32) key = key.substring(0, 32);
            // A null value is stored as the literal text "null".
            if (value == null) value = "null";
            if (value.length() > 64) value = value.substring(0, 64);
            c.setCustomKey(key, value);
        } catch (Throwable ignored) {
        }
    }
}
