/*
 * Holds an analytics event time, a flag and a state so that a listener set can deliver them later;
 * invoke casts each listener to AnalyticsListener and passes all three values to q.
 */
package unnamed;

import com.google.android.exoplayer2.analytics.AnalyticsListener;
import com.google.android.exoplayer2.util.ListenerSet;

public final class AnalyticsListenerEvent implements ListenerSet.Event {
    public final AnalyticsListener.EventTime eventTime;
    public final boolean flag;
    public final int state;

    public AnalyticsListenerEvent(AnalyticsListener.EventTime eventTime2, boolean z, int i) {
        this.eventTime = eventTime2;
        this.flag = z;
        this.state = i;
    }

    @Override
    public final void invoke(Object obj) {
        ((AnalyticsListener) obj).q(this.eventTime, this.flag, this.state);
    }
}
