/*
 * Delivers one analytics event to the listeners of an ExoPlayer ListenerSet. The event time,
 * window index and position captured at construction are handed to each AnalyticsListener that
 * invoke receives.
 */
package unnamed;

import com.google.android.exoplayer2.analytics.AnalyticsListener;
import com.google.android.exoplayer2.util.ListenerSet;

public final class AnalyticsEventInvoker implements ListenerSet.Event {
    public final AnalyticsListener.EventTime eventTime;
    public final int windowIndex;
    public final long positionMs;

    public AnalyticsEventInvoker(final AnalyticsListener.EventTime eventTime,
                                 final int windowIndex, final long positionMs,
                                 final long ignoredValue) {
        this.eventTime = eventTime;
        this.windowIndex = windowIndex;
        this.positionMs = positionMs;
    }

    @Override
    public final void invoke(final Object object) {
        final AnalyticsListener.EventTime eventTime = this.eventTime;
        final int windowIndex = this.windowIndex;
        final long positionMs = this.positionMs;

        AnalyticsListener listener = (AnalyticsListener) object;
        // The argument order differs from the field order: window index and position come first,
        // event time last.
        listener.v(windowIndex, positionMs, eventTime);
    }
}
