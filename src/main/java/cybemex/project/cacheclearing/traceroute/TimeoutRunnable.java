/*
 * Runs the timeout step of one of two traceroute tasks, picked by n.
 */
package cybemex.project.cacheclearing.traceroute;

import android.os.AsyncTask;

/**
 * 按 {@code n} 选择超时处理：0 交给 {@link TracerouteWithPing.ExecuteMTRAsyncTask}，
 * 其余交给 {@link TracerouteWithPing.TimeOutAsyncTask}。
 */
public final class TimeoutRunnable implements Runnable {

    public final int n;
    public final AsyncTask task;

    public TimeoutRunnable(AsyncTask task, int n) {
        this.n = n;
        this.task = task;
    }

    @Override
    public final void run() {
        // Only 0 selects the MTR task; any other value casts task to TimeOutAsyncTask, so a
        // mismatched pair throws ClassCastException.
        switch (n) {
            case 0:
                TracerouteWithPing.ExecuteMTRAsyncTask.handleTimeout(
                        (TracerouteWithPing.ExecuteMTRAsyncTask) task);
                return;
            default:
                TracerouteWithPing.TimeOutAsyncTask.cancelIfStale(
                        (TracerouteWithPing.TimeOutAsyncTask) task);
                return;
        }
    }
}
