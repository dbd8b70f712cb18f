/*
 * Wraps one static GlobalSocketEngine operation in a Runnable so it can be queued, chosen by mode:
 * 0 connect, 1 disconnect, 2 reconnect, 3 release, 4 heartbeat, and any other value a connection
 * check. Each run makes exactly one call with the stored engine and then returns. Repeated runs
 * repeat that call, and the order of several queued instances is set by whoever schedules them.
 */
package unnamed;

import cybemex.project.common.engine.GlobalSocketEngine;

public final class GlobalSocketEngineRunnable implements Runnable {
    public final int mode;

    public final GlobalSocketEngine engine;

    public GlobalSocketEngineRunnable(GlobalSocketEngine engine,
                                      int mode) {
        this.mode = mode;
        this.engine = engine;
    }

    @Override
    public final void run() {
        switch (mode) {
            case 0: {
                GlobalSocketEngine.connectSocket(engine);
                return;
            }
            case 1: {
                GlobalSocketEngine.disconnectSocket(engine);
                return;
            }
            case 2: {
                GlobalSocketEngine.reconnectSocket(engine);
                return;
            }
            case 3: {
                GlobalSocketEngine.releaseSocket(engine);
                return;
            }
            case 4: {
                GlobalSocketEngine.sendHeartbeat(engine);
                return;
            }
            default: {
                GlobalSocketEngine.checkConnection(engine);
            }
        }
    }
}
