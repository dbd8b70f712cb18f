// Stand-in for Firebase Crashlytics (a crash-reporting service, not rebuilt): its report files'
// orders, under the shrunk names that the app's comparator (unnamed/SwitchComparator) uses: by
// name, the latest session first, and by last change, the newest first.
package com.google.firebase.crashlytics.internal.persistence;

import java.io.File;

public class CrashlyticsReportPersistence {
    public static int c(File first, File second) {
        return second.getName().compareTo(first.getName());
    }

    public static int d(File first, File second) {
        return Long.compare(second.lastModified(), first.lastModified());
    }
}
