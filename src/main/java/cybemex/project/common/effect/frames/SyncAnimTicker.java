/*
 * Runs periodic ticks on the main thread for registered listeners. Each tick uses either a
 * Choreographer frame callback or a delayed Handler post, picked from the smallest positive
 * interval any listener reports. Each round calls every listener with one uptime timestamp and
 * drops any listener that throws. It then calls reschedule, which cancels both callbacks when no
 * listeners remain. The pending flags and scheduledIntervalMs record which callback is
 * outstanding, so each kind is posted at most once at a time.
 */
package cybemex.project.common.effect.frames;

import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.view.Choreographer;

import com.garteria.PLog;

import java.util.concurrent.CopyOnWriteArrayList;

public final class SyncAnimTicker {

    public static final SyncAnimTicker instance = new SyncAnimTicker();

    public interface TickListener {
        void onTick(long frameTimeMs);

        long getIntervalMs();
    }

    public final CopyOnWriteArrayList<TickListener> listeners = new CopyOnWriteArrayList<>();
    public final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Clears the delay state before dispatching, so the reschedule at the end of dispatchTicks is
     * free to post again.
     */
    public final Runnable delayedTick = new Runnable() {
        @Override
        public void run() {
            delayPending = false;
            scheduledIntervalMs = -1L;
            dispatchTicks(SyncAnimTicker.this);
        }
    };
    public final Choreographer.FrameCallback frameCallback = new Choreographer.FrameCallback() {
        @Override
        public void doFrame(long frameTimeNanos) {
            framePending = false;
            dispatchTicks(SyncAnimTicker.this);
        }
    };

    public boolean delayPending = false;
    public boolean framePending = false;
    /**
     * Delay of the outstanding Handler post, or -1 when none is pending; reschedule compares
     * against it to decide whether a shorter interval must replace the post.
     */
    public long scheduledIntervalMs = -1L;

    public static void dispatchTicks(SyncAnimTicker ticker) {
        if (ticker.listeners.isEmpty()) {
            ticker.cancelScheduled();
            return;
        }

        // One timestamp is shared by every listener in the round, taken from uptime rather than
        // from the Choreographer frame time.
        final long frameTimeMs = SystemClock.uptimeMillis();
        // 遍历的是快照，onTick 中的增删不影响本轮遍历
        for (TickListener l : ticker.listeners) {
            try {
                l.onTick(frameTimeMs);
            } catch (Throwable t) {
                // 保护单个 listener 异常，禁止影响其他 listener
                PLog.e("SyncAnimTicker", "SyncAnimTicker onTick crash, unregister faulty listener=" + l, t);
                // Removing inside the loop is allowed because CopyOnWriteArrayList iterates a
                // snapshot, so the remaining listeners of this round still run.
                ticker.listeners.remove(l);
                if (ticker.listeners.isEmpty()) {
                    ticker.cancelScheduled();
                }
            }
        }
        // Runs after every round, so an interval a listener changes during onTick takes effect
        // from the next tick.
        ticker.reschedule();
    }

    public final void reschedule() {
        if (listeners.isEmpty()) {
            cancelScheduled();
            return;
        }

        // Zero and negative intervals are ignored; if no listener reports a positive one, the
        // delay falls back to 100 ms.
        long minIntervalMs = Long.MAX_VALUE;
        for (TickListener listener : listeners) {
            final long intervalMs = listener.getIntervalMs();
            if (intervalMs > 0L && intervalMs < minIntervalMs) {
                minIntervalMs = intervalMs;
            }
        }
        if (minIntervalMs == Long.MAX_VALUE) {
            minIntervalMs = 100L;
        }

        // A minimum of 32 ms or less switches to per-frame callbacks and cancels any delayed post,
        // so a listener asking 16 ms is ticked on each frame.
        if (minIntervalMs <= 32L) {
            if (delayPending) {
                handler.removeCallbacks(delayedTick);
                delayPending = false;
                scheduledIntervalMs = -1L;
            }
            if (!framePending) {
                framePending = true;
                Choreographer.getInstance().postFrameCallback(frameCallback);
            }
            return;
        }

        if (framePending) {
            Choreographer.getInstance().removeFrameCallback(frameCallback);
            framePending = false;
        }
        // A shorter minimum replaces a longer pending post: with 200 ms pending and a new minimum
        // of 50 ms, the post is removed and reposted at 50 ms, while a new minimum of 300 ms keeps
        // the existing post.
        if (delayPending && minIntervalMs < scheduledIntervalMs) {
            handler.removeCallbacks(delayedTick);
            delayPending = false;
            scheduledIntervalMs = -1L;
        }
        if (!delayPending) {
            delayPending = true;
            scheduledIntervalMs = minIntervalMs;
            handler.postDelayed(delayedTick, minIntervalMs);
        }
    }

    /**
     * Removes whichever callback is pending and resets the interval; when nothing is pending it
     * only sets scheduledIntervalMs to -1.
     */
    public final void cancelScheduled() {
        if (delayPending) {
            handler.removeCallbacks(delayedTick);
            delayPending = false;
        }
        if (framePending) {
            Choreographer.getInstance().removeFrameCallback(frameCallback);
            framePending = false;
        }
        scheduledIntervalMs = -1L;
    }
}
