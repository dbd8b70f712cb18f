/*
 * Carries a progress pair and a listener so the update can be delivered later, on whatever thread
 * runs it, to one of three listener types.
 */
package unnamed;

import com.facebook.GraphRequest;

import progress.ProgressNotifier;
import tasks.TaskNotifier;

public final class ProgressCallbackRunner implements Runnable {

    public final int kind;

    public final long current;

    public final long max;

    public final Object listener;

    /**
     * The argument order is kind, current, max and then listener; the listener's real type must
     * match the kind.
     */
    public ProgressCallbackRunner(int i, long j, long j2, Object obj) {
        this.kind = i;
        this.listener = obj;
        this.current = j;
        this.max = j2;
    }

    @Override // java.lang.Runnable
    public final void run() {
        // Kind 0 expects ProgressNotifier.Listener, kind 1 TaskNotifier.Listener and any other
        // kind GraphRequest.OnProgressCallback; a listener of the wrong type throws
        // ClassCastException at the cast.
        switch (this.kind) {
            case 0: 
                ((ProgressNotifier.Listener) this.listener).onProgress(this.current, this.max);
                return;
            case 1: 
                ((TaskNotifier.Listener) this.listener).onProgress(this.current, this.max);
                return;
            default: 
                ((GraphRequest.OnProgressCallback) this.listener).onProgress(this.current, this.max);
                return;
        }
    }
}
