/*
 * Registers an FpsDebugFrameCallback with the Choreographer of the thread that runs it, or removes
 * it. Type 0 posts the callback for the next frame; any other type removes it.
 */
package unnamed;

import android.view.Choreographer;

import com.facebook.react.modules.debug.FpsDebugFrameCallback;

public final class FpsFrameCallbackRunnable implements Runnable {

    public final int type;
    public final FpsDebugFrameCallback callback;

    public FpsFrameCallbackRunnable(FpsDebugFrameCallback fpsDebugFrameCallback, int i) {
        this.type = i;
        this.callback = fpsDebugFrameCallback;
    }

    @Override // java.lang.Runnable
    public final void run() {
        if (this.type != 0) {
            // Choreographer.getInstance is per thread and throws IllegalStateException if the
            // current thread has no Looper. The instance is saved on the callback before it is
            // removed or posted.
            Choreographer instance = Choreographer.getInstance();
            FpsDebugFrameCallback fpsDebugFrameCallback = this.callback;
            fpsDebugFrameCallback.a = instance;
            if (instance != null) {
                instance.removeFrameCallback(fpsDebugFrameCallback);
                return;
            }
            return;
        }
        Choreographer instance2 = Choreographer.getInstance();
        FpsDebugFrameCallback fpsDebugFrameCallback2 = this.callback;
        fpsDebugFrameCallback2.a = instance2;
        if (instance2 != null) {
            instance2.postFrameCallback(fpsDebugFrameCallback2);
        }
    }
}
