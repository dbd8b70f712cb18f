/*
 * Wraps one analytics callback so that a listener set can deliver it to each registered listener.
 * The constructor fixes a kind, an event time and an int. invoke casts the listener to
 * AnalyticsListener and calls the callback that the kind selects, passing both stored values.
 */
package unnamed;

import com.google.android.exoplayer2.MediaItem;
import com.google.android.exoplayer2.analytics.AnalyticsListener;
import com.google.android.exoplayer2.util.ListenerSet;

public final class AnalyticsEventDispatcher implements ListenerSet.Event {
    /**
     * Selects the callback in invoke. Values 0 to 5 each have their own case, and any other value,
     * negatives included, takes the default branch.
     */
    public final int kind;
    public final AnalyticsListener.EventTime eventTime;
    public final int value;

    /**
     * Always builds kind 0, so the first case receives i as its value.
     */
    public AnalyticsEventDispatcher(int i, long j, AnalyticsListener.EventTime eventTime) {
        this.kind = 0;
        this.eventTime = eventTime;
        this.value = i;
    }

    @Override // com.google.android.exoplayer2.util.ListenerSet.Event
    public final void invoke(Object obj) {
        switch (this.kind) {
            case 0:
                ((AnalyticsListener) obj).N(this.eventTime, this.value);
                return;
            case 1:
                ((AnalyticsListener) obj).c(this.eventTime, this.value);
                return;
            case 2:
                ((AnalyticsListener) obj).B(this.eventTime, this.value);
                return;
            case 3:
                ((AnalyticsListener) obj).k(this.eventTime, this.value);
                return;
            case 4:
                ((AnalyticsListener) obj).C(this.eventTime, this.value);
                return;
            case 5:
                ((AnalyticsListener) obj).f(this.eventTime, this.value);
                return;
            default:
                ((AnalyticsListener) obj).r(this.eventTime, this.value);
                return;
        }
    }

    /**
     * Mind the argument order: i becomes the value and i2 the kind. For example, (t, 5, 3) stores
     * value 5 and dispatches case 3.
     */
    public AnalyticsEventDispatcher(AnalyticsListener.EventTime eventTime, int i, int i2) {
        this.kind = i2;
        this.eventTime = eventTime;
        this.value = i;
    }

    /**
     * Fixes kind 2; of the arguments, only the event time and i are stored.
     */
    public AnalyticsEventDispatcher(AnalyticsListener.EventTime eventTime, MediaItem mediaItem, int i) {
        this.kind = 2;
        this.eventTime = eventTime;
        this.value = i;
    }
}
