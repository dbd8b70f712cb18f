// Stand-in for Reyun SolarEngine (an attribution and analytics service, not served here and not
// rebuilt): the SDK's file log, with the shrunk names of its write step
// (unnamed/DispatchRunnable4), whose line goes to the Android log, and of its order of log files
// (unnamed/UserItemComparator).
package com.reyun.solar.engine.utils;

import android.util.Log;

import java.io.File;

public class SolarEngineFileLogger {
    public static void b(SolarEngineFileLogger logger, String level, String tag, String message) {
        Log.i(tag, level + " " + message);
    }

    /** Orders log files oldest first. */
    public static int a(File first, File second) {
        return Long.compare(first.lastModified(), second.lastModified());
    }
}
