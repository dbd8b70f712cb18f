/*
 * Reacts to socket lifecycle events on GlobalSocketEngine$2's outer engine. An open event only
 * logs. An open error, a close and any other type each log, clear server readiness, OR 0x20 into
 * the state and call retryConnect. A close also notifies each registered GlobalSocketHandler
 * before the retry.
 */
package cybemex.project.common.engine;

public final class SocketEventTask implements Runnable {
    public final int type;
    public final GlobalSocketEngine$2 listener;

    public SocketEventTask(GlobalSocketEngine$2 listener, int type) {
        this.type = type;
        this.listener = listener;
    }

    @Override
    public final void run() {
        switch (type) {
            case 0:
                {
                    GlobalSocketEngine$2 listener = this.listener;
                    GlobalSocketEngine.log(listener.this$0, "onSocketOpenError");
                    GlobalSocketEngine.setServerReady(listener.this$0, false);
                    GlobalSocketEngine engine = listener.this$0;
                    // The OR keeps the other state bits: e.g. state 3 becomes 0x23 (35), and a
                    // state that already has 0x20 set stays unchanged.
                    GlobalSocketEngine.setState(engine, GlobalSocketEngine.getState(engine) | 0x20);
                    GlobalSocketEngine.retryConnect(listener.this$0);
                    return;
                }
            case 1:
                {
                    GlobalSocketEngine$2 listener = this.listener;
                    GlobalSocketEngine.log(listener.this$0, "onSocketClose");
                    GlobalSocketEngine.setServerReady(listener.this$0, false);
                    GlobalSocketEngine engine = listener.this$0;
                    GlobalSocketEngine.setState(engine, GlobalSocketEngine.getState(engine) | 0x20);
                    // Handlers are called after readiness and state have been updated and before
                    // retryConnect, so they run with the engine already marked not ready.
                    for (GlobalSocketHandler handler : GlobalSocketEngine.getHandlers(listener.this$0)) {
                        handler.onSocketClose();
                    }
                    GlobalSocketEngine.retryConnect(listener.this$0);
                    return;
                }
            case 2:
                GlobalSocketEngine.log(this.listener.this$0, "onSocketOpen");
                return;
            default:
                {
                    GlobalSocketEngine$2 listener = this.listener;
                    GlobalSocketEngine.log(listener.this$0, "onSocketError");
                    GlobalSocketEngine.setServerReady(listener.this$0, false);
                    GlobalSocketEngine engine = listener.this$0;
                    GlobalSocketEngine.setState(engine, GlobalSocketEngine.getState(engine) | 0x20);
                    GlobalSocketEngine.retryConnect(listener.this$0);
                    return;
                }
        }
    }
}
