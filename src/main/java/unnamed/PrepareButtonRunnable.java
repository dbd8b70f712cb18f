/*
 * Runnable that advances the prepare button's countdown for code 0 and, for any other code, asks
 * the button to schedule its prepare delay.
 */
package unnamed;

import cybemex.werewolf.view.WereWolfPrepareButton;

public final class PrepareButtonRunnable implements Runnable {
    public final int which;
    public final WereWolfPrepareButton button;

    public PrepareButtonRunnable(WereWolfPrepareButton wereWolfPrepareButton, int i) {
        this.which = i;
        this.button = wereWolfPrepareButton;
    }

    @Override
    public final void run() {
        int i = this.which;
        WereWolfPrepareButton wereWolfPrepareButton = this.button;
        switch (i) {
            case 0:
                // Passes the button to the static tick method.
                WereWolfPrepareButton.tickCountdown(wereWolfPrepareButton);
                return;
            default:
                int i3 = WereWolfPrepareButton.disabledTextColor;
                wereWolfPrepareButton.schedulePrepareDelay();
                return;
        }
    }
}
