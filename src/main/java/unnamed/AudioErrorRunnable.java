/*
 * Defers delivery of an audio renderer exception to the listener held by an ExoPlayer audio event
 * dispatcher, packaged as a Runnable so it can be posted and run later. The kind fixed at
 * construction decides which of two listener callbacks receives the exception.
 */
package unnamed;

import com.google.android.exoplayer2.audio.AudioRendererEventListener;
import com.google.android.exoplayer2.util.Util;

public final class AudioErrorRunnable implements Runnable {
    /**
     * Kind 0 passes the exception to the listener's v callback; any other value passes it to f.
     */
    public final int kind;
    public final Exception error;
    public final AudioRendererEventListener.EventDispatcher dispatcher;

    public AudioErrorRunnable(AudioRendererEventListener.EventDispatcher eventDispatcher, Exception exception, int i) {
        this.kind = i;
        this.dispatcher = eventDispatcher;
        this.error = exception;
    }

    @Override
    public final void run() {
        int i = this.kind;
        Exception exception = this.error;
        AudioRendererEventListener.EventDispatcher eventDispatcher = this.dispatcher;
        switch (i) {
            case 0: {
                AudioRendererEventListener listener = eventDispatcher.b;
                // the value read here is not used
                int unusedValue = Util.a;
                listener.v(exception);
                return;
            }
            default: {
                AudioRendererEventListener listener = eventDispatcher.b;
                // the value read here is not used
                int unusedValue = Util.a;
                listener.f(exception);
                return;
            }
        }
    }
}
