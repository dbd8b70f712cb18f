/*
 * Runnable serving two unrelated jobs through untyped fields: the constructor used fixes kind, and
 * run casts the five Object fields back to the types that constructor took. Kind 0 forwards an
 * ExoPlayer load error to a media source listener; kind 1 applies wealth decor frames to an image
 * view. The flag holds wasCanceled for kind 0 and the decor flag for kind 1.
 */
package unnamed;

import com.google.android.exoplayer2.source.LoadEventInfo;
import com.google.android.exoplayer2.source.MediaLoadData;
import com.google.android.exoplayer2.source.MediaSourceEventListener;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import cybemex.project.common.effect.wealthdecor.WealthDecorAnimData;
import cybemex.project.common.effect.wealthdecor.WealthDecorManiFest;
import cybemex.project.common.view.WealthDecorView;

/**
 * Decor constructor: sets kind 1 and stores the image view, frame list, anim data, item list and
 * manifest item in first through fifth.
 */
public final  class MediaLoadEventRunnable2 implements Runnable {public final int kind;public final Object first;public final Object second;public final Object third;public final Object fourth;public final Object fifth;public final boolean flag;public MediaLoadEventRunnable2(WealthDecorView.WealthDecorateImageView imageView, boolean flag, ArrayList frames, WealthDecorAnimData animData, ArrayList items, WealthDecorManiFest.WealthDecorManiFestItem manifestItem) {
        this.kind = 1;
        this.first = imageView;
        this.flag = flag;
        this.second = frames;
        this.third = animData;
        this.fourth = items;
        this.fifth = manifestItem;
    }

    @Override
    public final void run() {
        switch (this.kind) {
        case 0:
            MediaSourceEventListener.EventDispatcher dispatcher = (MediaSourceEventListener.EventDispatcher)this.first;
            MediaSourceEventListener listener = (MediaSourceEventListener)this.second;
            LoadEventInfo loadEventInfo = (LoadEventInfo)this.third;
            MediaLoadData mediaLoadData = (MediaLoadData)this.fourth;
            IOException error = (IOException)this.fifth;
            // Window index and media period id come from the dispatcher, while the load info,
            // data, error and wasCanceled flag are passed through unchanged.
            listener.onLoadError(dispatcher.windowIndex, dispatcher.mediaPeriodId, loadEventInfo, mediaLoadData, error, this.flag);
            break;
        default:
            WealthDecorView.WealthDecorateImageView.runApplyDecorFrames((WealthDecorView.WealthDecorateImageView)this.first, this.flag, (List)this.second, (WealthDecorAnimData)this.third, (List)this.fourth, (WealthDecorManiFest.WealthDecorManiFestItem)this.fifth);
        }

    }

    /**
     * ExoPlayer constructor: sets kind 0 and keeps the dispatcher, listener, load info, load data
     * and error in field order.
     */
    public MediaLoadEventRunnable2(MediaSourceEventListener.EventDispatcher dispatcher, MediaSourceEventListener listener, LoadEventInfo loadEventInfo, MediaLoadData mediaLoadData, IOException error, boolean wasCanceled) {
        this.kind = 0;
        this.first = dispatcher;
        this.second = listener;
        this.third = loadEventInfo;
        this.fourth = mediaLoadData;
        this.fifth = error;
        this.flag = wasCanceled;
    }
}
