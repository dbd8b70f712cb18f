// Stand-in for Reyun SolarEngine (an attribution and analytics service, not served here and not
// rebuilt): the SDK's preference store, with the shrunk name of its posted step that the app's
// dispatcher (unnamed/ActionRunner) calls. This stand-in stores nothing, so there is nothing to
// write back.
package com.reyun.solar.engine.utils;

public class SharedPreferenceManager {
    public static void e(SharedPreferenceManager manager) {
    }
}
