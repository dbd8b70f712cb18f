package unnamed;

import com.google.android.exoplayer2.util.ListenerSet;
import com.google.android.exoplayer2.analytics.AnalyticsListener;

import cybemex.project.voice.video.dialog.IptvChannelDialog;
import cybemex.project.voice.video.bean.IptvChannelListBean;

/**
 * The ListenerSet.Event member of MultiEventCallback, moved aside with that supertype: callers
 * construct kinds 1, 2 and 4 as socket and API callbacks and hand none to ExoPlayer's ListenerSet,
 * and it calls AnalyticsListener.n, a shrunk internal that exists nowhere.
 */
final class MultiEventCallbackAside implements ListenerSet.Event {
    public Object target;
    public int firstArg;
    public int secondArg;
    public int kind;

    @Override
    public void invoke(Object obj) {
        ((AnalyticsListener) obj).n((AnalyticsListener.EventTime) this.target, this.firstArg, this.secondArg);
    }

    // The default of MultiEventCallback.onResult, moved aside: the only instance handed to an API
    // request is kind 2 (GiftWallListFragment), which has its own case, and it calls a static
    // IptvChannelDialog.onServerPageFetched that exists nowhere (the dialog loads its pages with
    // its own lambdas).
    public void onResult(Exception exc, Object obj) {
        switch (this.kind) {
            default:
                // Other result kinds pass the error to the dialog together with the page bounds.
                IptvChannelDialog.onServerPageFetched((IptvChannelDialog) this.target, this.firstArg, this.secondArg, (IptvChannelListBean) obj, exc);
                return;
        }
    }
}
