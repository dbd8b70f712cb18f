/*
 * Runnable that defers one NativeJSModule call with a string parameter and a React Native
 * callback. Mode 0 runs runWithCallback and every other mode runs queryWithCallback, both as
 * static methods that take the module first.
 */
package unnamed;

import com.facebook.react.bridge.Callback;

import cybemex.project.common.bridge.channel.NativeJSModule;

public final class NativeJSParamCallbackTask implements Runnable {

    public final int mode;

    public final NativeJSModule module;

    public final String param;

    /**
     * Handed on unchanged; this task never invokes the callback itself.
     */
    public final Callback callback;

    public NativeJSParamCallbackTask(NativeJSModule module, String param, Callback callback, int mode) {
        this.mode = mode;
        this.module = module;
        this.param = param;
        this.callback = callback;
    }

    @Override
    public final void run() {
        switch (mode) {
            case 0:
                NativeJSModule module = this.module;
                String str = this.param;
                Callback callback = this.callback;
                NativeJSModule.runWithCallback(module, str, callback);
                break;
            default:
                NativeJSModule module2 = this.module;
                String str2 = this.param;
                Callback callback2 = this.callback;
                NativeJSModule.queryWithCallback(module2, str2, callback2);
                break;
        }
    }
}
