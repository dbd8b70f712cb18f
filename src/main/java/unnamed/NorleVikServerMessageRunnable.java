/*
 * Wraps a NorleVikServerMessageManager call on one ServerMessageEvent so it can run later as a
 * Runnable. Id 0 passes the event to postServerMessageAsVoice, and any other id passes it to
 * handleServerMessageInBackground. The manager and event are fixed at construction and passed
 * unchanged to the chosen static method.
 */
package unnamed;

import cybemex.norlevik.manager.NorleVikServerMessageManager;
import cybemex.project.common.model.ServerMessageEvent;

public final class NorleVikServerMessageRunnable implements Runnable {

    // Selects which manager call run() makes.
    public final int actionId;
    public final ServerMessageEvent event;
    public final NorleVikServerMessageManager manager;

    @Override // java.lang.Runnable
    public final void run() {
        switch (this.actionId) {
            case 0:
                NorleVikServerMessageManager.postServerMessageAsVoice(this.manager, this.event);
                break;
            default:
                NorleVikServerMessageManager.handleServerMessageInBackground(this.manager, this.event);
                break;
        }
    }

    public NorleVikServerMessageRunnable(NorleVikServerMessageManager norleVikServerMessageManager, ServerMessageEvent serverMessageEvent, int i) {
        this.actionId = i;
        this.manager = norleVikServerMessageManager;
        this.event = serverMessageEvent;
    }
}
