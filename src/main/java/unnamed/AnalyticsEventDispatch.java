/*
 * Pairs an AnalyticsListener event time with an integer selector so that a ListenerSet can deliver
 * one event to each of its listeners. ListenerSet calls invoke with each listener in turn, and the
 * selector picks which listener callback receives the event time.
 */
package unnamed;

import com.google.android.exoplayer2.analytics.AnalyticsListener;
import com.google.android.exoplayer2.decoder.DecoderCounters;
import com.google.android.exoplayer2.util.ListenerSet;

public final class AnalyticsEventDispatch implements ListenerSet.Event {
    /**
     * Selector for invoke: 0 to 4 each reach their own callback, and any other value reaches the
     * default one.
     */
    public final int eventKind;
    public final AnalyticsListener.EventTime eventTime;

    public AnalyticsEventDispatch(AnalyticsListener.EventTime eventTime, int eventKind) {
        this.eventKind = eventKind;
        this.eventTime = eventTime;
    }

    @Override
    public final void invoke(Object listener) {
        // Forwards the event time to the listener callback selected by eventKind
        switch (eventKind) {
            case 0:
                ((AnalyticsListener) listener).u(eventTime);
                break;
            case 1:
                ((AnalyticsListener) listener).a(eventTime);
                break;
            case 2:
                ((AnalyticsListener) listener).x(eventTime);
                break;
            case 3:
                ((AnalyticsListener) listener).A(eventTime);
                break;
            case 4:
                ((AnalyticsListener) listener).F(eventTime);
                break;
            // Every value outside 0 to 4 lands here, negative ones included; for example, kind 9
            // calls e.
            default:
                ((AnalyticsListener) listener).e(eventTime);
                break;
        }
    }

    public AnalyticsEventDispatch(AnalyticsListener.EventTime eventTime, DecoderCounters decoderCounters, int eventKind) {
        this.eventKind = eventKind;
        this.eventTime = eventTime;
    }
}
