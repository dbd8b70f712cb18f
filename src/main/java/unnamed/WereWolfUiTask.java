/*
 * Wraps one WereWolfGameUIController action as a Runnable so it can run later or on another
 * thread. The action code chooses among these: show or dismiss the countdown state window, reload
 * the background, play the vote animation, show the self-enter effect, send the observe or prepare
 * messages, or show the card check dialog.
 */
package unnamed;

import cybemex.werewolf.WereWolfGameUIController;

public final class WereWolfUiTask implements Runnable {
    public final WereWolfGameUIController controller;
    public final int action;

    public WereWolfUiTask(WereWolfGameUIController controller, int action) {
        this.action = action;
        this.controller = controller;
    }

    @Override
    public final void run() {
        // Codes 0 and 2 both dismiss the countdown window, but through different controller
        // methods, so they cannot be swapped; every code above 7 calls sendGameNeedPrepare.
        switch (action) {
            case 0:
                WereWolfGameUIController.dismissCountDownStateWindowForEvent(controller);
                break;
            case 1:
                WereWolfGameUIController.reloadBackGround(controller);
                break;
            case 2:
                WereWolfGameUIController.dismissCountDownStateWindow(controller);
                break;
            case 3:
                WereWolfGameUIController.showCountDownStateWindow(controller);
                break;
            case 4:
                WereWolfGameUIController.playVoteAnim(controller);
                break;
            case 5:
                WereWolfGameUIController.showSelfEnterEffect(controller);
                break;
            case 6:
                WereWolfGameUIController.sendObserveIfPresident(controller);
                break;
            case 7:
                WereWolfGameUIController.showCardCheckDialog(controller);
                break;
            default:
                WereWolfGameUIController.sendGameNeedPrepare(controller);
                break;
        }
    }
}
