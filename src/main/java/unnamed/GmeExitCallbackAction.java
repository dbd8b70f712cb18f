/*
 * Runnable that forwards to a GmeExitCallback's onExit, so the call can be posted and run later.
 */
package unnamed;

import cybemex.project.common.engine.gme.GmeExitCallback;

public final class GmeExitCallbackAction implements Runnable {
    public final int actionId;

    public final GmeExitCallback callback;

    public GmeExitCallbackAction(GmeExitCallback gmeExitCallback, int i) {
        this.actionId = i;
        this.callback = gmeExitCallback;
    }

    @Override
    public final void run() {
        // The id 0 branch and every other id do the same thing: onExit runs only when a callback
        // was supplied, so a null callback makes run a no-op.
        switch (this.actionId) {
            case 0:
                if (this.callback != null) {
                    this.callback.onExit();
                    return;
                }
                return;
            default:
                if (this.callback != null) {
                    this.callback.onExit();
                    return;
                }
                return;
        }
    }
}
