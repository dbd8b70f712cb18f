/*
 * Packs an event time, a boolean and a kind so that one ListenerSet.Event can deliver any of four
 * boolean-valued AnalyticsListener callbacks. invoke casts each listener it is handed and forwards
 * both stored values to it.
 */
package unnamed;

import com.google.android.exoplayer2.analytics.AnalyticsListener;
import com.google.android.exoplayer2.util.ListenerSet;

public final class AnalyticsEvent implements ListenerSet.Event {
    public final int kind;
    public final AnalyticsListener.EventTime eventTime;
    public final boolean flag;

    public AnalyticsEvent(AnalyticsListener.EventTime eventTime, boolean flag, int kind) {
        this.kind = kind;
        this.eventTime = eventTime;
        this.flag = flag;
    }

    @Override
    public final void invoke(Object obj) {
        // Kinds 0, 1 and 2 select M, H and o. Any other value, negative ones included, reaches p,
        // so an unexpected kind still calls a listener instead of doing nothing.
        switch (kind) {
            case 0: {
                AnalyticsListener analyticsListener = (AnalyticsListener) obj;
                analyticsListener.M(this.eventTime, this.flag);
                return;
            }
            case 1: {
                boolean flag = this.flag;
                ((AnalyticsListener) obj).H(this.eventTime, flag);
                return;
            }
            case 2: {
                boolean flag = this.flag;
                ((AnalyticsListener) obj).o(this.eventTime, flag);
                return;
            }
            default: {
                boolean flag = this.flag;
                ((AnalyticsListener) obj).p(this.eventTime, flag);
                return;
            }
        }
    }
}
