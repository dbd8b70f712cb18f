/*
 * Runnable that refreshes the start-game button through a static call on the stored button. Kind 0
 * updates the start state; any other kind updates the ready state.
 */
package unnamed;

import cybemex.werewolf.view.WereWolfStartGameButton;

public final class WereWolfStartGameButtonRunnable implements Runnable {

    // selects which button callback run() invokes
    public final int kind;
    public final WereWolfStartGameButton button;

    public WereWolfStartGameButtonRunnable(WereWolfStartGameButton button, int kind) {
        this.kind = kind;
        this.button = button;
    }

    @Override
    public final void run() {
        switch (this.kind) {
            case 0:
                WereWolfStartGameButton.updateStartState(this.button);
                return;
            default:
                WereWolfStartGameButton.updateReadyState(this.button);
                return;
        }
    }
}
