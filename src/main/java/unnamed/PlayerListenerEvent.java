/*
 * Packages a callback for ExoPlayer's ListenerSet, with the constructor used deciding the kind.
 * The list-only constructor gives kind 1, which passes the stored list to each listener. The
 * EventTime constructor gives kind 0 and does not keep the event time.
 */
package unnamed;

import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.analytics.AnalyticsListener;
import com.google.android.exoplayer2.util.ListenerSet;

import java.util.List;

public final class PlayerListenerEvent implements ListenerSet.Event {

    public final int kind;
    public final List items;

    public PlayerListenerEvent(AnalyticsListener.EventTime eventTime, List list) {
        this.kind = 0;
        items = list;
    }

    public PlayerListenerEvent(List list) {
        this.kind = 1;
        items = list;
    }

    @Override
    public final void invoke(Object obj) {
        switch (this.kind) {
            case 0:
                ((AnalyticsListener) obj).getClass();
                return;
            default:
                List list = this.items;
                ((Player.Listener) obj).g(list);
                return;
        }
    }
}
