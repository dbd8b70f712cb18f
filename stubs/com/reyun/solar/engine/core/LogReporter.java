// Stand-in for Reyun SolarEngine (an attribution and analytics service, not served here and not
// rebuilt): the SDK's own error report, with the shrunk name of its send step that the app's
// dispatcher (unnamed/DispatchRunnable8) calls. Nothing leaves the device here.
package com.reyun.solar.engine.core;

public class LogReporter {
    public static void a(LogReporter reporter) {
    }
}
