/*
 * A Runnable that calls launchMatchActivity on the BattleLobbyActivity it was built with. The int
 * given to the constructor is kept as mode and is read only by the switch in run.
 */
package unnamed;

import cybemex.project.hig.battle.activity.BattleLobbyActivity;

public final class BattleLobbyRefreshTask implements Runnable {
    /**
     * The task's only target, kept until run is called. It must be non-null by then, or run throws
     * NullPointerException.
     */
    public final BattleLobbyActivity activity;
    public final int mode;

    public BattleLobbyRefreshTask(BattleLobbyActivity battleLobbyActivity, int mode) {
        this.mode = mode;
        this.activity = battleLobbyActivity;
    }

    @Override
    public void run() {
        // Both branches call launchMatchActivity on the activity, so the mode value changes
        // nothing here.
        switch (this.mode) {
            case 0:
                {
                    this.activity.launchMatchActivity();
                    return;
                }
            default:
                {
                    this.activity.launchMatchActivity();
                    return;
                }
        }
    }
}
