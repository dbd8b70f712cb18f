/*
 * Defers a React Native bridge callback to a later run: mode 0 hands it to
 * NativeJSModule.replyToCallback, and any other mode hands it to resolveCallback.
 */
package unnamed;

import com.facebook.react.bridge.Callback;

import cybemex.project.common.bridge.channel.NativeJSModule;

public final class NativeJsCallbackRunnable implements Runnable {

    public final int mode;
    public final Callback callback;

    public NativeJsCallbackRunnable(int mode, Callback callback) {
        this.mode = mode;
        this.callback = callback;
    }

    @Override
    public final void run() {
        switch (this.mode) {
            case 0:
                NativeJSModule.replyToCallback(callback);
                return;
            default:
                NativeJSModule.resolveCallback(callback);
        }
    }
}
