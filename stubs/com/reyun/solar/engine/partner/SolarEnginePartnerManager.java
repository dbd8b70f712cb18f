// Stand-in for Reyun SolarEngine (an attribution and analytics service, not served here and not
// rebuilt): the partner reporter, with the shrunk name of its scheduling step that the app's
// dispatcher (unnamed/ArgDispatchRunnable) calls. No partner is reported to here, so nothing is
// scheduled.
package com.reyun.solar.engine.partner;

import java.util.concurrent.ScheduledExecutorService;

public class SolarEnginePartnerManager {
    public static void a(SolarEnginePartnerManager manager, ScheduledExecutorService executor) {
    }
}
