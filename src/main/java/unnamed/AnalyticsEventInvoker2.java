/*
 * Delivers a stored event time and media format to each AnalyticsListener that an ExoPlayer
 * ListenerSet invokes it for, calling one of two listener methods chosen by kind.
 */
package unnamed;

import com.google.android.exoplayer2.Format;
import com.google.android.exoplayer2.analytics.AnalyticsListener;
import com.google.android.exoplayer2.decoder.DecoderReuseEvaluation;
import com.google.android.exoplayer2.util.ListenerSet;

public final class AnalyticsEventInvoker2 implements ListenerSet.Event {
    public final AnalyticsListener.EventTime eventTime;
    public final Format format;
    public final int kind;

    public AnalyticsEventInvoker2(AnalyticsListener.EventTime eventTime, Format format, DecoderReuseEvaluation evaluation, int kind) {
        this.kind = kind;
        this.eventTime = eventTime;
        this.format = format;
    }

    @Override
    public final void invoke(Object obj) {
        // Kind 0 picks the first listener method and any other kind the second, so the same pair
        // of values can feed two different callbacks.
        switch (this.kind) {
            case 0:
                ((AnalyticsListener) obj).m(this.eventTime, this.format);
                return;
            default:
                ((AnalyticsListener) obj).E(this.eventTime, this.format);
                return;
        }
    }
}
