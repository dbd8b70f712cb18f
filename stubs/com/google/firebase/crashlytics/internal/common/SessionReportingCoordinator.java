// Stand-in for Firebase Crashlytics (a crash-reporting service, not rebuilt): the session report
// coordinator, with the shrunk names of the steps that the app's dispatchers call: its report-sent
// step (unnamed/ListenerDispatcher), where a report counts as sent when its task succeeded, and
// its order of custom attributes, by key (unnamed/UserItemComparator).
package com.google.firebase.crashlytics.internal.common;

import com.google.android.gms.tasks.Task;
import com.google.firebase.crashlytics.internal.model.CrashlyticsReport;

public class SessionReportingCoordinator {
    public static Object b(SessionReportingCoordinator coordinator, Task task) {
        return task.isSuccessful();
    }

    public static int a(CrashlyticsReport.CustomAttribute first, CrashlyticsReport.CustomAttribute second) {
        return first.getKey().compareTo(second.getKey());
    }
}
