/*
 * Wraps a reply to a React Native Callback so that it can run later. It hands the module and the
 * callback to one of four static NativeJSModule methods, chosen by type.
 */
package unnamed;

import com.facebook.react.bridge.Callback;

import cybemex.project.common.bridge.channel.NativeJSModule;

public final class NativeJSCallbackRunnable implements Runnable {
    public final int type;
    public final NativeJSModule module;
    public final Callback callback;

    public NativeJSCallbackRunnable(NativeJSModule module, Callback callback, int type) {
        this.type = type;
        this.module = module;
        this.callback = callback;
    }

    @Override
    public final void run() {
        // Types 0, 1 and 2 pick respondToCallback, deliverToCallback and reportToCallback. Any
        // other value picks replyToCallback.
        switch (this.type) {
            case 0: {
                NativeJSModule.respondToCallback(this.module, this.callback);
                break;
            }
            case 1: {
                NativeJSModule.deliverToCallback(this.module, this.callback);
                break;
            }
            case 2: {
                NativeJSModule.reportToCallback(this.module, this.callback);
                break;
            }
            default: {
                NativeJSModule.replyToCallback(this.module, this.callback);
                break;
            }
        }
    }
}
