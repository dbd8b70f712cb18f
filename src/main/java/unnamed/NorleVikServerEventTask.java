/*
 * Defers handling of one ServerResponseEvent for a NorleVikServerMessageManager as a Runnable. The
 * kind picks between two static manager entry points, both of which receive the manager and the
 * event.
 */
package unnamed;

import cybemex.norlevik.manager.NorleVikServerMessageManager;
import cybemex.project.common.model.ServerResponseEvent;

public final class NorleVikServerEventTask implements Runnable {
    public final int kind;
    public final NorleVikServerMessageManager manager;
    public final ServerResponseEvent event;

    public NorleVikServerEventTask(NorleVikServerMessageManager norleVikServerMessageManager, ServerResponseEvent event, int n) {
        this.kind = n;
        this.manager = norleVikServerMessageManager;
        this.event = event;
    }

    @Override
    public final void run() {
        switch (this.kind) {
            case 0:
                NorleVikServerMessageManager.processServerEvent(this.manager, this.event);
                return;
            // Any kind but 0, negative values included, sends the event to handleServerResponse.
            default:
                NorleVikServerMessageManager.handleServerResponse(this.manager, this.event);
        }
    }
}
