/*
 * Runnable that delivers a key and value to the native JavaScript module. Mode 0 dispatches a
 * call, mode 1 a callback and any other mode an event, each through a static method that takes the
 * module, key and value.
 */
package unnamed;

import cybemex.project.common.bridge.channel.NativeJSModule;

public final class NativeJSModuleTask implements Runnable {
    public final String key;
    public final NativeJSModule module;
    public final int mode;
    public final String value;

    public NativeJSModuleTask(NativeJSModule nativeJSModule, String str, String str2, int i) {
        this.mode = i;
        this.module = nativeJSModule;
        this.key = str;
        this.value = str2;
    }

    @Override
    public final void run() {
        switch (this.mode) {
            case 0:
                NativeJSModule.dispatchCall(module, this.key, this.value);
                return;
            case 1:
                NativeJSModule.dispatchCallback(module, this.key, this.value);
                return;
            default:
                NativeJSModule.dispatchEvent(module, this.key, this.value);
                return;
        }
    }
}
