/*
 * Runnable wrapper that calls e() on the held GestureHandler when it runs.
 */
package unnamed;

import com.swmansion.gesturehandler.core.GestureHandler;

public final class GestureHandlerTask implements Runnable {
    public final int type;
    public final GestureHandler handler;

    public GestureHandlerTask(int type, GestureHandler handler) {
        this.type = type;
        this.handler = handler;
    }

    @Override
    public final void run() {
        // Both branches make the same call, so the type does not change what runs.
        switch (type) {
            case 0:
                handler.e();
                return;
            default:
                handler.e();
                return;
        }
    }
}
