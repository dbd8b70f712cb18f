package unnamed;

import com.google.android.exoplayer2.util.ListenerSet;
import com.google.android.exoplayer2.analytics.AnalyticsListener;

/**
 * The ListenerSet.Event member of MultiEventCallback, moved aside with that supertype: callers
 * construct kinds 1, 2 and 4 as socket and API callbacks and hand none to ExoPlayer's ListenerSet,
 * and it calls AnalyticsListener.n, a shrunk internal that exists nowhere.
 */
final class MultiEventCallbackAside implements ListenerSet.Event {
    public Object target;
    public int firstArg;
    public int secondArg;


    @Override
    public void invoke(Object obj) {
        ((AnalyticsListener) obj).n((AnalyticsListener.EventTime) this.target, this.firstArg, this.secondArg);
    }
}
