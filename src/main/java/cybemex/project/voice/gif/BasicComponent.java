/*
 * Wraps a SafeHandler for posting, delaying and removing tasks. The safely variants run the task
 * through Utils.runSafely. destroy() clears every pending callback and drops the handler, and
 * there is no way to create a new one, so every later post or remove call is silently ignored.
 */
package cybemex.project.voice.gif;

import android.os.Handler;

import cybemex.project.common.utils.SafeHandler;
import cybemex.project.common.utils.Utils;

public class BasicComponent {

    private Handler mHandler = null;

    public BasicComponent() {
        mHandler = new SafeHandler();
    }

    public void post(Runnable task) {
        postDelay(task, 0);
    }

    public void postDelay(Runnable task, long delayTime) {
        Handler h = mHandler;
        if (h != null) {
            h.postDelayed(task, delayTime);
        }
    }

    public void remove(Runnable task) {
        Handler h = mHandler;
        if (h != null) {
            h.removeCallbacks(task);
        }
    }

    public void postSafely(Runnable task) {
        postDelaySafely(task, 0);
    }

    public void postDelaySafely(Runnable task, long delayTime) {
        Handler h = mHandler;
        if (h != null) {
            // The handler holds this wrapping lambda, not task, so remove(task) finds no match.
            // Only destroy() cancels a task posted this way.
            h.postDelayed(() -> Utils.runSafely(task), delayTime);
        }
    }

    public void destroy() {
        Handler h = mHandler;
        if (h != null) {
            h.removeCallbacksAndMessages(null);
            mHandler = null;
        }
    }
}
