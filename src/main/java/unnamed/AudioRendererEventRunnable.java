/*
 * Forwards one decoder-counters object from an ExoPlayer audio event dispatcher to the listener
 * held in the dispatcher's field b, calling that listener's b with the counters for kind 0 and its
 * p for any other kind.
 */
package unnamed;

import com.google.android.exoplayer2.audio.AudioRendererEventListener;
import com.google.android.exoplayer2.decoder.DecoderCounters;

public final class AudioRendererEventRunnable implements Runnable {
    public final int kind;
    public final AudioRendererEventListener.EventDispatcher dispatcher;
    public final DecoderCounters counters;
    
	public AudioRendererEventRunnable(final AudioRendererEventListener.EventDispatcher eventDispatcher, final DecoderCounters decoderCounters, int i) {
		this.kind = i;
        this.dispatcher = eventDispatcher;
		this.counters = decoderCounters;
	}
	
    @Override
    public void run() {
        switch (this.kind) {
            case 0: {
                final AudioRendererEventListener.EventDispatcher eventDispatcher = this.dispatcher;
                final DecoderCounters decoderCounters = this.counters;
                final AudioRendererEventListener listener = eventDispatcher.b;
                listener.b(decoderCounters);
                break;
            }
            default: {
                final DecoderCounters counters = this.counters;
                // Empty block: waits until concurrent updates of the counters are done.
                synchronized (counters) {
                }
                // Because the monitor on the counters was taken and released just above, any
                // writes another thread made while holding that same lock are visible here before
                // p receives the counters.
                final AudioRendererEventListener listener = this.dispatcher.b;
                listener.p(counters);
                break;
            }
        }
    }
}
