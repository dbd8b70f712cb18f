/*
 * Runs one step of a cover-frame grab for an IptvCoverClient.Task, chosen by mode. Mode 0 calls
 * IptvFrameGrabber.grabFrame with the task's URL, headers and size, and turns any exception into a
 * null bitmap. It then posts a new mode-1 runnable carrying that result to
 * IptvCoverClient.mainHandler. The mode-1 step updates the client's shared static state:
 * loadingCount, bitmapCache, the inFlight failure counts and failedUrls. It delivers the result
 * only for the current session and finally calls startPending.
 */
package cybemex.project.voice.video.cover;

import android.content.Context;
import android.graphics.Bitmap;

import com.garteria.PLog;

import java.util.concurrent.ConcurrentHashMap;

/*
    mode 0: grabs a cover frame in the background and posts the result to the main handler
    mode 1: stores the grabbed frame (or counts the failure) on the main thread
*/
public final class IptvCoverRunnable
implements Runnable {
    /**
     * Any value other than 0 runs the store step.
     */
    public final int mode;
    /**
     * Holds a Context in mode 0 and a possibly null Bitmap in mode 1. The cast in run throws
     * ClassCastException on a mismatch.
     */
    public final Object payload;
    public final IptvCoverClient.Task task;

    public IptvCoverRunnable(Object payload, IptvCoverClient.Task task, int mode) {
        this.mode = mode;
        this.payload = payload;
        this.task = task;
    }

    @Override
    public final void run() {
        IptvCoverClient.Task task = this.task;
        Object payload = this.payload;
        switch (mode) {
            case 0: {
                Context context = (Context) payload;
                Bitmap bitmap;
                try {
                    bitmap = IptvFrameGrabber.grabFrame(context, task.getUrl(), task.getHeaders(), task.getWidth(), task.getHeight());
                } catch (Exception e) {
                    PLog.d("IptvCoverClient", "grab unexpected error: " + e.getMessage() + ", url=" + task.getUrl());
                    bitmap = null;
                }
                // A null result is still posted, so the store step runs after every grab and the
                // counters move whether it succeeded or not.
                IptvCoverClient.mainHandler.post(new IptvCoverRunnable(bitmap, task, 1));
                return;
            }
            default: {
                Bitmap bitmap = (Bitmap) payload;
                ConcurrentHashMap.KeySetView failedUrls = IptvCoverClient.failedUrls;
                ConcurrentHashMap inFlight = IptvCoverClient.inFlight;
                // loadingCount is read, decremented and written back, and it is not lowered below
                // zero.
                int loadingCount = IptvCoverClient.loadingCount;
                if (loadingCount > 0) {
                    loadingCount--;
                    IptvCoverClient.loadingCount = loadingCount;
                }
                if (bitmap != null) {
                    // On success the bitmap is cached under its URL even when the session has
                    // changed, and any failure count or failed mark for that URL is cleared.
                    IptvCoverClient.bitmapCache.put(task.getUrl(), bitmap);
                    inFlight.remove(task.getUrl());
                    failedUrls.remove(task.getUrl());
                } else if (task.getTaskSession() == IptvCoverClient.session) {
                    // a url that failed twice is no longer retried
                    Integer failures = (Integer) inFlight.get(task.getUrl());
                    // Failures from an older session are not counted. inFlight doubles as a
                    // per-URL failure counter: the first failure stores 1 and the second stores 2,
                    // which reaches the limit.
                    int count = (failures != null ? failures.intValue() : 0) + 1;
                    inFlight.put(task.getUrl(), count);
                    if (count >= 2) {
                        failedUrls.add(task.getUrl());
                    }
                }
                // A task whose session no longer matches IptvCoverClient.session gets no delivery.
                if (task.getTaskSession() == IptvCoverClient.session) {
                    IptvCoverClient.deliverResult(task.getUrl(), bitmap);
                }
                // Runs after both success and failure.
                IptvCoverClient.startPending();
                return;
            }
        }
    }
}
