/*
 * Kotlin function callback tied to one video id in an IPTV channel adapter. In mode 0 it receives
 * a loaded cover bitmap. Unless the bitmap is null or cover loading is paused, it finds the
 * channel whose first source carries that video id and refreshes that row. In other modes it
 * receives an integer and posts a DispatchRunnable6, built from the adapter, the video id and that
 * integer, to the adapter's main handler. Both paths return Unit, as a Kotlin Function1 must.
 */
package unnamed;

import android.graphics.Bitmap;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

import kotlin.Unit;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.functions.Function1;

import cybemex.project.voice.video.adapter.IptvChannelAdapter;
import cybemex.project.voice.video.bean.IptvChannelListBean;

public final class ChannelIconCallback implements Function1 {
    public final int mode;
    public final IptvChannelAdapter adapter;
    public final String videoId;

    public ChannelIconCallback(IptvChannelAdapter adapter, String videoId, int mode) {
        this.mode = mode;
        this.adapter = adapter;
        this.videoId = videoId;
    }

    @Override
    public final Object invoke(Object p1) {
        switch (this.mode) {
            case 0:
                Bitmap bitmap = (Bitmap) p1;
                // A null bitmap leaves every row as it is.
                if (bitmap == null) {
                    int i = IptvChannelAdapter.coverWidth;
                } else if (!adapter.coverLoadPaused) {
                    ArrayList<IptvChannelListBean.Channel> list = adapter.channels;
                    // -1 marks "not found". It stays when the list is null or empty or has no
                    // match, and then nothing is notified.
                    int index = -1;
                    if (list != null) {
                        ArrayList items = list;
                        int position = 0;
                        // find the channel whose first source matches this video id
                        for (Object item : items) {
                            IptvChannelListBean.Channel channel = (IptvChannelListBean.Channel) item;
                            ArrayList<IptvChannelListBean.Channel.Source> videoList = channel.video_list;
                            // A channel with a null or empty video list compares as null, and
                            // TextUtils.equals matches that only when this callback's video id is
                            // also null.
                            String videoId = null;
                            if (videoList != null) {
                                IptvChannelListBean.Channel.Source source = (IptvChannelListBean.Channel.Source) CollectionsKt.firstOrNull((List) videoList);
                                if (source != null) {
                                    videoId = source.videoId;
                                }
                            }
                            if (TextUtils.equals(videoId, this.videoId)) {
                                index = position;
                                // The first match wins; later channels with the same first video
                                // id are not refreshed.
                                break;
                            }
                            position++;
                        }
                    }
                    if (index >= 0) {
                        adapter.notifyItemChanged(index);
                    }
                }
                return Unit.INSTANCE;
            default:
                // The integer is unboxed here, so a null argument throws NullPointerException.
                int i = (Integer) p1;
                // Posting defers the work to the handler's looper instead of running it inside
                // this callback.
                adapter.mainHandler.post(new DispatchRunnable6(adapter, videoId, i, 11));
                return Unit.INSTANCE;
        }
    }
}
