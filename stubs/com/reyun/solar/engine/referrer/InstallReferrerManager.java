// Stand-in for Reyun SolarEngine (an attribution and analytics service, not served here and not
// rebuilt): the install-referrer step, with the shrunk name of its timeout handler that the app's
// dispatcher (unnamed/CallbackDispatcher6) calls. No referrer is fetched here, so a timeout has
// nothing to wait for.
package com.reyun.solar.engine.referrer;

public class InstallReferrerManager {
    public static void a(InstallReferrerManager manager, String timerId) {
    }
}
