// Stand-in for Reyun SolarEngine (an attribution and analytics service, not served here and not
// rebuilt): the SDK's core, with the steps that the app's dispatcher (unnamed/ActionRunner)
// calls: a queued event's send step (shrunk b), which sends nothing here, and the log-out, which
// has no signed-in account to drop.
package com.reyun.solar.engine.core;

public class SolarEngine {
    public static void b(SolarEngineEvent event) {
    }

    public void logout() {
    }
}
