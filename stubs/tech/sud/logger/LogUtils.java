// Stand-in for the Sud mini-game SDK (a game host, not served here and not rebuilt): the SDK's
// file log, which the app's dispatchers call. No log file is kept here; lines go to the Android
// log.
package tech.sud.logger;

import android.util.Log;

public class LogUtils {
    public static void file(String tag, String message) {
        Log.i(tag, String.valueOf(message));
    }

    public static void logConcat(String prefix, String value, String tag) {
        Log.i(tag, prefix + value);
    }

    /** The throwable with its stack trace, as one text. */
    public static String getErrorInfo(Throwable t) {
        return Log.getStackTraceString(t);
    }
}
