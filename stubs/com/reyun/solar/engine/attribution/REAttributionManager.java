// Stand-in for Reyun SolarEngine (an attribution and analytics service, not served here and not
// rebuilt): an attribution step, with the shrunk name of its timeout handler that the app's
// dispatcher (unnamed/CallbackDispatcher8) calls. No attribution is requested here, so a timeout
// has nothing to report.
package com.reyun.solar.engine.attribution;

public class REAttributionManager {
    public static void c(REAttributionManager manager, boolean retry, String timerId) {
    }
}
