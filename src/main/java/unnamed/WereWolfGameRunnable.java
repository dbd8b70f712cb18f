/*
 * Calls one of two static methods on the werewolf game activity: kind 0 handles a god-message
 * disconnect, and any other kind runs the activity's queued action.
 */
package unnamed;

import cybemex.werewolf.WereWolfGameActivity;

public final class WereWolfGameRunnable implements Runnable {
    public final int kind;
    public final WereWolfGameActivity activity;

    public WereWolfGameRunnable(WereWolfGameActivity wereWolfGameActivity, int i) {
        this.kind = i;
        this.activity = wereWolfGameActivity;
    }

    public void run() {
        switch (this.kind) {
            case 0:
                WereWolfGameActivity.handleGodMessageDisconnect(this.activity);
                return;
            default:
                WereWolfGameActivity.runQueuedAction(this.activity);
                return;
        }
    }
}
