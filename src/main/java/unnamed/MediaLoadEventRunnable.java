/*
 * Delivers one stored media load event to a MediaSourceEventListener when run, typically after
 * being posted elsewhere. The dispatcher, listener, load info and media data are captured at
 * construction. Kind picks one of three listener methods: b0, A or D. Each call passes the
 * dispatcher's a and b fields first, then the load info and media data. Those fields are read at
 * run time, not at construction.
 */
package unnamed;

import com.google.android.exoplayer2.source.LoadEventInfo;
import com.google.android.exoplayer2.source.MediaLoadData;
import com.google.android.exoplayer2.source.MediaSourceEventListener;

public final class MediaLoadEventRunnable implements Runnable {
    public final MediaSourceEventListener.EventDispatcher dispatcher;
    public final LoadEventInfo loadEventInfo;
    public final MediaLoadData mediaLoadData;
    public final MediaSourceEventListener listener;
    /**
     * 0 selects b0, 1 selects A, and any other value selects D.
     */
    public final int kind;

    public MediaLoadEventRunnable(MediaSourceEventListener.EventDispatcher eventDispatcher, MediaSourceEventListener mediaSourceEventListener, LoadEventInfo loadEventInfo, MediaLoadData mediaLoadData, int i) {
        this.kind = i;
        this.dispatcher = eventDispatcher;
        this.listener = mediaSourceEventListener;
        this.loadEventInfo = loadEventInfo;
        this.mediaLoadData = mediaLoadData;
    }

    @Override
    public final void run() {
        switch (this.kind) {
            case 0:
                MediaSourceEventListener.EventDispatcher eventDispatcher = this.dispatcher;
                this.listener.b0(eventDispatcher.a, eventDispatcher.b, this.loadEventInfo, this.mediaLoadData);
                return;
            case 1:
                MediaSourceEventListener.EventDispatcher eventDispatcher2 = this.dispatcher;
                this.listener.A(eventDispatcher2.a, eventDispatcher2.b, this.loadEventInfo, this.mediaLoadData);
                return;
            // Reached by every kind other than 0 and 1.
            default:
                MediaSourceEventListener.EventDispatcher eventDispatcher3 = this.dispatcher;
                this.listener.D(eventDispatcher3.a, eventDispatcher3.b, this.loadEventInfo, this.mediaLoadData);
                return;
        }
    }
}
