// Stand-in for Agora's karaoke view library (io.agora.karaoke_view, not served here): its log,
// with the shrunk name of the write step that the app's dispatcher (unnamed/DispatchRunnable16)
// posts; the line goes to the Android log at the level it is given.
package io.agora.karaoke_view.v11.logging;

import android.util.Log;

public class LogManager {
    public static void a(LogManager manager, int level, String tag, String message) {
        Log.println(level, tag, String.valueOf(message));
    }
}
