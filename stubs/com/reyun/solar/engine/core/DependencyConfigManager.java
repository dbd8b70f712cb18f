// Stand-in for Reyun SolarEngine (an attribution and analytics service, not served here and not
// rebuilt): the report dependencies, with the shrunk name of the timeout that the app's
// dispatcher (unnamed/DispatchingCallback) calls. Nothing waits for a dependency here, so a
// timeout releases nothing.
package com.reyun.solar.engine.core;

public class DependencyConfigManager {
    public static void a(DependencyConfigManager manager, String dependency, String timerId) {
    }
}
