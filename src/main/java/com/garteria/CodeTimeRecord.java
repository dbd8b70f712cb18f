/*
 * Measures elapsed time between named start and end points and logs it through PLog. The enum has
 * one instance, and its map is otherwise only touched by tasks on its single-thread executor,
 * which run in the order they were submitted. Nothing is recorded or logged unless PLog.enabled is
 * true at the time of each call.
 */
package com.garteria;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

public enum CodeTimeRecord {
    /**
     * The single enum constant serves as the shared instance.
     */
    iRecord;

    private final static String TAG = "CodeTimeRecord";
    /**
     * One worker thread keeps start and end tasks in submission order.
     */
    private final Executor executor = Executors.newSingleThreadExecutor();
    private final Map<String, Long> timeRecord = new HashMap<>();

    private void doStartRecord(final String event) {
        timeRecord.put(event, System.currentTimeMillis());
    }

    /**
     * Public, yet the map it reads is otherwise only touched on the executor thread.
     */
    public void doEndRecord(final String event, final String threadName) {
        try {
            long currentTime = System.currentTimeMillis();
            // Without a matching start, get returns null and unboxing throws; the catch prints the
            // stack trace and nothing is logged.
            long delta = currentTime - timeRecord.get(event);
            PLog.logInfo(TAG, "[" + event + "]" + "-[" + threadName + "]: cost Time [" + delta + "]");
            // Removal pairs each start with one end; a second end for the same event hits the null
            // case above.
            timeRecord.remove(event);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void startRecord(final String event) {
        if (PLog.enabled) {
            // The timestamp is taken when the task runs, not when startRecord is called, so queue
            // delay shifts it.
            executor.execute(() -> doStartRecord(event));
        }
    }

    /**
     * Kept as a no-op; calls record nothing.
     */
    @Deprecated
    public void recordCodeStart(final String event) {
    }

    public void endRecord(final String event) {
        if (PLog.enabled) {
            // Captured on the caller's thread, since inside the task the name would be the
            // executor's worker.
            final String thread = Thread.currentThread().getName();
            executor.execute(() -> doEndRecord(event, thread));
        }
    }

    @Deprecated
    public void recordCodeEnd(final String event) {
    }
}
