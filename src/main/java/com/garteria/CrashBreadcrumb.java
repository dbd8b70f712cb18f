package com.garteria;

import com.quavonor.crash.CrashBreadcrumbs;

/**
 * Global hook for breadcrumb logging; messages are forwarded to the crash module
 * only while {@link #sink} is set.
 */
public final class CrashBreadcrumb {

    public interface Sink {
        void log(String message);
    }

    public static volatile Sink sink;

    public static void recordBreadcrumb(String message) {
        // sink only gates forwarding; its value is not otherwise used.
        if (sink == null || message == null) {
            return;
        }
        // Any Throwable is swallowed, so breadcrumb logging cannot break the caller.
        try {
            CrashBreadcrumbs.log2(message);
        } catch (Throwable ignored) {
        }
    }
}
