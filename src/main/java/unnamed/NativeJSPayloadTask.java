/*
 * Runnable that carries a module and a payload string to one of six static NativeJSModule
 * handlers, selected by action, so handling a bridge message can be queued as a task and run
 * later.
 */
package unnamed;

import cybemex.project.common.bridge.channel.NativeJSModule;

public final class NativeJSPayloadTask implements Runnable {
    public final NativeJSModule module;
    public final String payload;
    public final int action;
    public NativeJSPayloadTask(NativeJSModule hostModule, String payload, int action) {
        this.action = action;
        module = hostModule;
        this.payload = payload;
    }
    @Override // Runnable
    public final void run() {
        // Codes 0 to 4 select call, event, request, response and notify; any other value,
        // including out-of-range ones, is handled as a callback.
        switch(action) {
            case 0:
                NativeJSModule.handleJsCall(module, payload);
                break;
            case 1:
                NativeJSModule.handleJsEvent(module, payload);
                break;
            case 2:
                NativeJSModule.handleJsRequest(module, payload);
                break;
            case 3:
                NativeJSModule.handleJsResponse(module, payload);
                break;
            case 4:
                NativeJSModule.handleJsNotify(module, payload);
                break;
            default:
                NativeJSModule.handleJsCallback(module, payload);
        }
    }
}
