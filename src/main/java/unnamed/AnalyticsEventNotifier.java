/*
 * Packs an event time and a string so that a ListenerSet can deliver them to each
 * AnalyticsListener it holds. The id chosen at construction decides which of four listener methods
 * receives them.
 */
package unnamed;

import com.google.android.exoplayer2.analytics.AnalyticsListener;
import com.google.android.exoplayer2.util.ListenerSet;

public final class AnalyticsEventNotifier implements ListenerSet.Event {
    public final int id;
    public final AnalyticsListener.EventTime eventTime;
    public final String name;

    public AnalyticsEventNotifier(AnalyticsListener.EventTime eventTime, String str, int i) {
        this.id = i;
        this.eventTime = eventTime;
        this.name = str;
    }

    /**
     * ListenerSet calls this once per listener, passing that listener as obj. Ids 0, 1 and 2 each
     * map to their own method, and any other id falls to the default method.
     */
    @Override // com.google.android.exoplayer2.util.ListenerSet.Event
    public final void invoke(Object obj) {
        int i = this.id;
        String str = this.name;
        AnalyticsListener.EventTime eventTime = this.eventTime;
        switch (i) {
            case 0:
                ((AnalyticsListener) obj).i(eventTime, str);
                return;
            case 1:
                ((AnalyticsListener) obj).K(eventTime, str);
                return;
            case 2:
                ((AnalyticsListener) obj).l(eventTime, str);
                return;
            default:
                ((AnalyticsListener) obj).b(eventTime, str);
                return;
        }
    }

    // the two long values are accepted but not stored
    public AnalyticsEventNotifier(AnalyticsListener.EventTime eventTime, String str, long startMs, long durationMs, int i) {
        // Id, event time and string are stored exactly as in the three-argument constructor, so
        // invoke treats objects from both constructors alike.
        this.id = i;
        this.eventTime = eventTime;
        this.name = str;
    }
}
