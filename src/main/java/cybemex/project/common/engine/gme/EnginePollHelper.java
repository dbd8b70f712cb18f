package cybemex.project.common.engine.gme;

import android.os.Handler;
import android.os.Looper;

import com.gme.TMG.ITMGContext;

/**
 * Pumps the GME engine: while it exists, the engine's Poll runs on the main thread every 33 ms, so
 * the engine can hand its events to the delegate. Created when the engine is initialised and
 * destroyed when it is uninitialised.
 */
public class EnginePollHelper {

    private static final long POLL_INTERVAL_MS = 33;

    private static EnginePollHelper sHelper;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private boolean paused;

    private final Runnable pollTask = new Runnable() {
        @Override
        public void run() {
            if (!paused) {
                ITMGContext.GetInstance(null).Poll();
            }
            handler.postDelayed(this, POLL_INTERVAL_MS);
        }
    };

    private EnginePollHelper(boolean paused) {
        this.paused = paused;
    }

    /**
     * A second call replaces the running helper. With paused set, the loop runs but does not poll.
     */
    public static synchronized void createEnginePollHelper(boolean paused) {
        destroyEnginePollHelper();
        sHelper = new EnginePollHelper(paused);
        sHelper.handler.post(sHelper.pollTask);
    }

    public static synchronized void destroyEnginePollHelper() {
        if (sHelper != null) {
            sHelper.handler.removeCallbacks(sHelper.pollTask);
            sHelper = null;
        }
    }
}
