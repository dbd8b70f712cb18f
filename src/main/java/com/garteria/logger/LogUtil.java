package com.garteria.logger;

import android.util.Log;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The app's logger: every message goes to each added adapter that is loggable at the time. With
 * no tag given, the tag is "LogUtil".
 */
public class LogUtil {

    private static final String DEFAULT_TAG = "LogUtil";
    private static final List<LogAdapter> adapters = new CopyOnWriteArrayList<>();

    public static void addLogAdapter(LogAdapter adapter) {
        adapters.add(adapter);
    }

    private static void write(int priority, String tag, String message) {
        for (LogAdapter adapter : adapters) {
            if (adapter.isLoggable()) {
                adapter.log(priority, tag, message);
            }
        }
    }

    public static void d(String message) {
        write(Log.DEBUG, DEFAULT_TAG, message);
    }

    public static void d(String tag, String message) {
        write(Log.DEBUG, tag, message);
    }

    public static void logd(String tag, String message) {
        write(Log.DEBUG, tag, message);
    }

    public static void debug(String message) {
        write(Log.DEBUG, DEFAULT_TAG, message);
    }

    public static void debug(String tag, String message) {
        write(Log.DEBUG, tag, message);
    }

    public static void log(String message) {
        write(Log.INFO, DEFAULT_TAG, message);
    }

    public static void log(String tag, String message) {
        write(Log.INFO, tag, message);
    }

    public static void print(String tag, String message) {
        write(Log.INFO, tag, message);
    }

    public static void info(String message) {
        write(Log.INFO, DEFAULT_TAG, message);
    }

    public static void error(String message) {
        write(Log.ERROR, DEFAULT_TAG, message);
    }

    /** Logs prefix and value as one message under tag. */
    public static void logConcat(String prefix, String value, String tag) {
        write(Log.INFO, tag, prefix + value);
    }
}
