/*
 * Routes clicks in the werewolf game screen to ten static handlers on WereWolfGameActivity. These
 * cover the exit dialogs for a dead player, in game and out of game, plus the disconnect dialog,
 * the hint dialog and the back button. Each handler receives the activity from construction and
 * the clicked view.
 */
package unnamed;

import android.view.View;

import cybemex.werewolf.WereWolfGameActivity;

public final class WereWolfGameClickListener implements View.OnClickListener {
    // Selects which dialog or button handler runs
    public final int type;
    public final WereWolfGameActivity activity;

    public WereWolfGameClickListener(WereWolfGameActivity activity, int type) {
        this.type = type;
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        // Types 0 to 8 select handlers directly. The dead-player exit confirm has no case of its
        // own and is reached by any other type, so it sits apart from its cancel at type 0.
        switch (type) {
            case 0:
                WereWolfGameActivity.lambdaOnDeadExitCancel(activity, view);
                return;
            case 1:
                WereWolfGameActivity.lambdaOnInGameExitConfirm(activity, view);
                return;
            case 2:
                WereWolfGameActivity.lambdaOnInGameExitCancel(activity, view);
                return;
            case 3:
                WereWolfGameActivity.lambdaOnOutOfGameExitConfirm(activity, view);
                return;
            case 4:
                WereWolfGameActivity.lambdaOnOutOfGameExitCancel(activity, view);
                return;
            case 5:
                WereWolfGameActivity.lambdaOnDisconnectDialogConfirm(activity, view);
                return;
            case 6:
                WereWolfGameActivity.lambdaOnDisconnectDialogCancel(activity, view);
                return;
            case 7:
                WereWolfGameActivity.lambdaOnHintDialogCancel(activity, view);
                return;
            case 8:
                WereWolfGameActivity.lambdaOnBackButtonClick(activity, view);
                return;
            default:
                WereWolfGameActivity.lambdaOnDeadExitConfirm(activity, view);
                return;
        }
    }
}
