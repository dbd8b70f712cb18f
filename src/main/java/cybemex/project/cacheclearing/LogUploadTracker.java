/*
 * Counts upload flows in progress and reports to listeners whether any is active, with the average
 * of the stored samples. newFlow raises the shared count and notifies; each Flow lowers it once,
 * by end() or when its scan is finished and nothing is pending, then notifies again.
 */
package cybemex.project.cacheclearing;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * 日志上传跟踪器：记录进行中的上传流程数，并把样本平均值与是否有进行中的流程通知给监听器。
 */
public final class LogUploadTracker {
    /**
     * Held for every read and write of activeCount in this class.
     */
    public static final Object lock = new Object();
    public static int activeCount = 0;
    public static final CopyOnWriteArrayList<Listener> listeners = new CopyOnWriteArrayList<>();
    public static final ConcurrentHashMap<Integer, Integer> samples = new ConcurrentHashMap();
    public static final AtomicInteger nextId = new AtomicInteger(0);

    public interface Listener {
        void onUpdate(int average, boolean active);
    }

    /**
     * 一次上传流程；扫描结束且没有待处理项时自动结束，结束只生效一次。
     */
    public static final class Flow {
        private final AtomicBoolean ended = new AtomicBoolean(false);
        private final AtomicBoolean scanFinished = new AtomicBoolean(false);
        private final AtomicInteger pendingCount = new AtomicInteger(0);

        public final void end() {
            // compareAndSet lets only the first call through, so a flow lowers the count once; the
            // > 0 check keeps the count from going negative.
            if (this.ended.compareAndSet(false, true)) {
                synchronized (LogUploadTracker.lock) {
                    if (LogUploadTracker.activeCount > 0) {
                        LogUploadTracker.activeCount--;
                    }
                }
                LogUploadTracker.notifyListeners();
            }
        }

        public final void finishPending() {
            this.pendingCount.decrementAndGet();
            // Example: addPending twice, then markScanFinished, leaves 2 pending and no end; the
            // second finishPending reaches 0 and ends the flow.
            if (this.scanFinished.get() && this.pendingCount.get() <= 0) {
                end();
            }
        }

        public final void addPending() {
            this.pendingCount.incrementAndGet();
        }

        public final void markScanFinished() {
            this.scanFinished.set(true);
            if (this.scanFinished.get() && this.pendingCount.get() <= 0) {
                end();
            }
        }
    }

    /** The listener hears every later change, and at once the current state. */
    public static void addListener(Listener listener) {
        // Re-adding a listener that is already present does not notify; adding a new one notifies
        // every listener, not only the new one.
        if (listener != null && listeners.addIfAbsent(listener)) {
            notifyListeners();
        }
    }

    public static void removeListener(Listener listener) {
        listeners.remove(listener);
    }

    public static boolean isUploading() {
        synchronized (lock) {
            return activeCount > 0;
        }
    }

    public static Flow newFlow() {
        synchronized (lock) {
            activeCount++;
        }
        notifyListeners();
        return new Flow();
    }

    public static void notifyListeners() {
        boolean active;
        synchronized (lock) {
            active = activeCount > 0;
        }
        // Stays -1 when no flow is active or no samples exist; samples 100 and 300 average 200,
        // and integer division makes 1, 1, 2 average 1.
        int avgKbps = -1;
        if (active) {
            Map<Integer, Integer> snapshot = new HashMap<>(samples);
            if (!snapshot.isEmpty()) {
                int sum = 0;
                for (Integer v : snapshot.values()) {
                    sum += (v == null ? 0 : v);
                }
                avgKbps = sum / snapshot.size();
            }
        }
        for (Listener l : listeners) {
            l.onUpdate(avgKbps, active);
        }
    }
}
