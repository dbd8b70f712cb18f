/*
 * Runnable that hands a DecoderCounters object to the listener of an ExoPlayer video
 * EventDispatcher. Kind 0 first synchronizes on the counters and then calls the listener's m, and
 * any other kind calls its u directly. Both branches read the listener from the dispatcher when
 * the task runs.
 */
package unnamed;

import com.google.android.exoplayer2.decoder.DecoderCounters;
import com.google.android.exoplayer2.util.Util;
import com.google.android.exoplayer2.video.VideoRendererEventListener;

public final class VideoDecoderEventTask implements Runnable {
    public final int kind;
    public final VideoRendererEventListener.EventDispatcher dispatcher;
    public final DecoderCounters counters;

    /**
     * The same counters object is passed through unchanged, and the kind only selects which
     * listener method receives it.
     */
    public VideoDecoderEventTask(VideoRendererEventListener.EventDispatcher eventDispatcher, DecoderCounters decoderCounters, int kind) {
        this.kind = kind;
        this.dispatcher = eventDispatcher;
        this.counters = decoderCounters;
    }

    @Override // java.lang.Runnable
    public final void run() {
        switch (this.kind) {
            case 0:
                VideoRendererEventListener.EventDispatcher eventDispatcher = this.dispatcher;
                DecoderCounters decoderCounters = this.counters;
                // waits for pending counter updates to be published
                synchronized (decoderCounters) {
                }
                VideoRendererEventListener videoRendererEventListener = eventDispatcher.listener;
                int sdkInt = Util.SDK_INT;
                videoRendererEventListener.m(decoderCounters);
                return;
            default:
                // This branch takes no lock, so the counters are passed in whatever state they are
                // in.
                VideoRendererEventListener.EventDispatcher eventDispatcher2 = this.dispatcher;
                DecoderCounters decoderCounters2 = this.counters;
                VideoRendererEventListener videoRendererEventListener2 = eventDispatcher2.listener;
                int sdkInt2 = Util.SDK_INT;
                videoRendererEventListener2.u(decoderCounters2);
                return;
        }
    }
}
