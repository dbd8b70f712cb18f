/*
 * Runnable that asks the werewolf game UI controller to refresh one phase, chosen by kind: 0 game
 * start, 1 night, 2 day, 3 vote, and anything else game over. Each run makes exactly one static
 * refresh call with the stored controller.
 */
package unnamed;

import cybemex.werewolf.WereWolfGameProcessUIController;

public final class WereWolfControllerRunnable implements Runnable {

    // selects which controller callback run() invokes
    public final int kind;
    public final WereWolfGameProcessUIController controller;

    public WereWolfControllerRunnable(WereWolfGameProcessUIController controller, int kind) {
        this.kind = kind;
        this.controller = controller;
    }

    @Override
    public final void run() {
        switch (this.kind) {
            case 0:
                WereWolfGameProcessUIController.refreshGameStart(this.controller);
                return;
            case 1:
                WereWolfGameProcessUIController.refreshNight(this.controller);
                return;
            case 2:
                WereWolfGameProcessUIController.refreshDay(this.controller);
                return;
            case 3:
                WereWolfGameProcessUIController.refreshVote(this.controller);
                return;
            // Kind 4 and any out-of-range value, negatives included, refresh the game-over state.
            default:
                WereWolfGameProcessUIController.refreshGameOver(this.controller);
                return;
        }
    }
}
