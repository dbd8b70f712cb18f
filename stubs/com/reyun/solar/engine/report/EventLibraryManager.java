// Stand-in for Reyun SolarEngine (an attribution and analytics service, not served here and not
// rebuilt): its stored-event library, with the shrunk names of the steps that the app's
// dispatchers (unnamed/DispatchTask, SwitchRunnable2) call. This stand-in stores no events, so a
// query answers with none.
package com.reyun.solar.engine.report;

import java.util.Collections;
import java.util.List;

public class EventLibraryManager {
    public interface EventLibraryDatabaseResultListener {
        void onResult(List<String> events);
    }

    public static void e(EventLibraryManager manager, String mode, String[] args,
            EventLibraryDatabaseResultListener listener) {
        if (listener != null) {
            listener.onResult(Collections.emptyList());
        }
    }

    public static void b(String event, EventLibraryManager manager) {
    }
}
