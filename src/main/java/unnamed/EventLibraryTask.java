/*
 * Runnable that passes an event and its EventLibraryManager to one of three static methods chosen
 * by kind: 0 calls c, 1 calls a, and any other value calls d.
 */
package unnamed;

import com.reyun.solar.engine.core.SolarEngineEvent;
import com.reyun.solar.engine.report.EventLibraryManager;

public final class EventLibraryTask implements Runnable {
    public final int kind;

    public final EventLibraryManager manager;
    public final SolarEngineEvent event;
    @Override
    public final void run() {
        switch(kind) {
            case 0:
                EventLibraryManager.c(manager, event);
                return;
            case 1:
                EventLibraryManager.a(manager, event);
                return;
            // Kinds below 0 or above 1 all reach d.
            default:
                EventLibraryManager.d(manager, event);
        }
    }

    public EventLibraryTask(EventLibraryManager manager, SolarEngineEvent event, int kind) {
        this.kind = kind;
        this.manager = manager;
        this.event = event;
    }
}
