/*
 * Handler whose postSafely and postDelaySafely do nothing after release until resume clears the
 * flag. The no-argument constructor binds to the main looper.
 */
package cybemex.project.common.utils;

import android.os.Handler;
import android.os.Looper;

public class SafeHandler extends Handler {

    private boolean isDestroy = false;

    public SafeHandler(Looper looper) {
        super(looper);
    }

    public SafeHandler(Callback callback) {
        super(callback);
    }

    public SafeHandler(Looper looper, Callback callback) {
        super(looper, callback);
    }

    public SafeHandler() {
        super(Looper.getMainLooper());
    }

    public void resume() {
        if (isDestroy) {
            isDestroy = false;
        }
    }

    public void release() {
        if (isDestroy) {
            return;
        }
        // A null token removes all pending callbacks and messages; plain post and sendMessage
        // still work afterward, because only the Safely methods check the flag.
        removeCallbacksAndMessages(null);
        isDestroy = true;
    }

    public void postSafely(Runnable r) {
        if (this.isDestroy) {
            return;
        }
        this.post(r);
    }

    public void postDelaySafely(Runnable r, long delay) {
        if (this.isDestroy) {
            return;
        }
        this.postDelayed(r, delay);
    }
}
