// Stand-in for the Sud mini-game SDK (a game host, not served here and not rebuilt): the SDK's
// hand-over to the main thread, which the app's dispatchers call.
package tech.sud.gip.base;

import android.os.Handler;
import android.os.Looper;

public class ThreadUtils {
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    public static void postUITask(Runnable task) {
        MAIN.post(task);
    }
}
