package com.garteria;

import com.quavonor.crash.CrashBreadcrumbs;

import unnamed.ProxyCallbackHub;

/**
 * Global hook for breadcrumb logging; messages are forwarded to the crash module
 * only while {@link #sink} is set.
 */
public final class CrashBreadcrumb {

    public interface Sink {
    }

    public static volatile ProxyCallbackHub sink;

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
