/*
 * Delivers one DRM session event to a single listener as a Runnable, using the window index and
 * media period id of the ExoPlayer event dispatcher given at construction. Type 0 calls the
 * listener's f0, type 1 its h0 and any other value its a0.
 */
package unnamed;

import com.google.android.exoplayer2.drm.DrmSessionEventListener;
import com.google.android.exoplayer2.source.MediaSource;

public final class DrmSessionEventRunnable implements Runnable {
    // selects which listener callback is made
    public final int type;
    public final DrmSessionEventListener.EventDispatcher dispatcher;
    public final DrmSessionEventListener listener;

    public DrmSessionEventRunnable(DrmSessionEventListener.EventDispatcher dispatcher, DrmSessionEventListener listener, int type) {
        this.type = type;
        this.dispatcher = dispatcher;
        this.listener = listener;
    }

    @Override
    public final void run() {
        switch (this.type) {
            case 0:
                {
                    DrmSessionEventListener.EventDispatcher dispatcher = this.dispatcher;
                    // Both values are read from the dispatcher when run executes, not when the
                    // runnable is built, so the listener gets the dispatcher's values at that
                    // moment.
                    int windowIndex = dispatcher.windowIndex;
                    MediaSource.MediaPeriodId mediaPeriodId = dispatcher.mediaPeriodId;
                    // Every branch passes the same two arguments; only the listener method
                    // differs.
                    listener.f0(windowIndex, mediaPeriodId);
                    return;
                }
            case 1:
                {
                    DrmSessionEventListener.EventDispatcher dispatcher = this.dispatcher;
                    int windowIndex = dispatcher.windowIndex;
                    MediaSource.MediaPeriodId mediaPeriodId = dispatcher.mediaPeriodId;
                    listener.h0(windowIndex, mediaPeriodId);
                    return;
                }
            default:
                {
                    DrmSessionEventListener.EventDispatcher dispatcher = this.dispatcher;
                    int windowIndex = dispatcher.windowIndex;
                    MediaSource.MediaPeriodId mediaPeriodId = dispatcher.mediaPeriodId;
                    listener.a0(windowIndex, mediaPeriodId);
                    return;
                }
        }
    }
}
