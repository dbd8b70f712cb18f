// Stand-in for the Sud mini-game SDK (a game host, not served here and not rebuilt): the SDK's
// log, which the app's dispatchers call; lines go to the Android log.
package tech.sud.gip.logger;

import android.util.Log;

public class SudLogger {
    public static void d(String tag, String message) {
        Log.d(tag, String.valueOf(message));
    }

    public static void e(String tag, String message) {
        Log.e(tag, String.valueOf(message));
    }
}
