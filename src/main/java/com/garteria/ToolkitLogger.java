package com.garteria;

/**
 * The toolkit's log calls, handed on to PLog; isDebug turns the debug-only UI on.
 */
public class ToolkitLogger {

    public static boolean isDebug = false;

    public static void log(String tag, String msg) {
        PLog.logInfo(tag, msg);
    }

    public static void logInfo(String tag, String msg) {
        PLog.logInfo(tag, msg);
    }

    public static void info(String tag, String msg) {
        PLog.logInfo(tag, msg);
    }

    public static void debug(String tag, String msg) {
        PLog.debug(tag, msg);
    }
}
