/*
 * Wraps one Handler on the main looper so any thread can post work to, or remove work from, the
 * main thread. The Safely variants print an exception from posting instead of throwing it.
 */
package com.garteria;

import android.os.Handler;
import android.os.Looper;

public class UIActuator {
    public static final Handler mainHandler = new Handler(Looper.getMainLooper());

    public static void post(Runnable task) {
        mainHandler.post(task);
    }

    public static void postDelayed(Runnable task, long delayMs) {
        mainHandler.postDelayed(task, delayMs);
    }

    /**
     * Posting with a delay of 0 queues the task behind the work already waiting rather than
     * running it inline.
     */
    public static void postSafely(Runnable task) {
        postDelayedSafely(task, 0);
    }

    public static void postDelayedSafely(Runnable task, long delayMs) {
        try {
            mainHandler.postDelayed(task, delayMs);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void removeCallbacks(Runnable task) {
        if (mainHandler != null) {
            mainHandler.removeCallbacks(task);
        }
    }

    /**
     * remove and cancel are aliases of removeCallbacks.
     */
    public static void remove(Runnable task) {
        removeCallbacks(task);
    }

    public static void cancel(Runnable task) {
        removeCallbacks(task);
    }
}
