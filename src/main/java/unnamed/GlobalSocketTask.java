/*
 * Runnable that attaches, detaches or resets a GlobalSocketHandler on a GlobalSocketEngine.
 * Because it is a Runnable, the change can be posted and run elsewhere.
 */
package unnamed;

import cybemex.project.common.engine.GlobalSocketEngine;
import cybemex.project.common.engine.GlobalSocketHandler;

public final class GlobalSocketTask implements Runnable {

    public final int mode;

    public final GlobalSocketEngine engine;
    public final GlobalSocketHandler handler;

    public GlobalSocketTask(GlobalSocketEngine globalSocketEngine, GlobalSocketHandler globalSocketHandler, int i) {
        mode = i;
        engine = globalSocketEngine;
        handler = globalSocketHandler;
    }

    @Override
    public final void run() {
        // Mode 0 attaches and 1 detaches. Every other mode resets, with the engine and handler
        // fixed at construction.
        switch (mode) {
            case 0:
                GlobalSocketEngine.attachHandler(engine, handler);
                return;
            case 1:
                GlobalSocketEngine.detachHandler(engine, handler);
                return;
            default:
                GlobalSocketEngine.resetHandler(engine, handler);
                return;
        }
    }
}
