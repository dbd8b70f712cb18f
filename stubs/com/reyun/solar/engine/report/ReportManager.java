// Stand-in for Reyun SolarEngine (an attribution and analytics service, not served here and not
// rebuilt): the event reporter, with the shrunk names of its steps that the app's dispatchers
// (unnamed/ListenerDispatcher, EventDispatchTask3) call. No events are sent here, so there is
// nothing to flush when a session timer fires and nothing to send from a batch.
package com.reyun.solar.engine.report;

import java.util.List;

public class ReportManager {
    public static void b(ReportManager manager, String sessionId) {
    }

    public static void a(ReportManager manager, List<?> events) {
    }
}
