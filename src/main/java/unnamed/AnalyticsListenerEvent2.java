/*
 * Carries one media-load notification to the listeners of an ExoPlayer ListenerSet. The set calls
 * invoke once per listener, and the stored event time and load data are passed on as they are. The
 * type decides which of two listener callbacks receives them.
 */
package unnamed;

import com.google.android.exoplayer2.analytics.AnalyticsListener;
import com.google.android.exoplayer2.source.MediaLoadData;
import com.google.android.exoplayer2.util.ListenerSet;

public final class AnalyticsListenerEvent2 implements ListenerSet.Event {
    public final int type;
    public final MediaLoadData mediaLoadData;
    public final AnalyticsListener.EventTime eventTime;

    public AnalyticsListenerEvent2(AnalyticsListener.EventTime eventTime, MediaLoadData mediaLoadData, int type) {
        this.type = type;
        this.eventTime = eventTime;
        this.mediaLoadData = mediaLoadData;
    }

    @Override
    public final void invoke(Object listener) {
        // Type 0 goes to I, and any other value goes to J.
        switch (this.type) {
            case 0: {
                ((AnalyticsListener) listener).I(this.eventTime, this.mediaLoadData);
                break;
            }
            default: {
                ((AnalyticsListener) listener).J(this.eventTime, this.mediaLoadData);
                break;
            }
        }
    }
}
