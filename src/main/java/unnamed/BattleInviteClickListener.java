/*
 * Routes a view click to one of four static handlers on the invite dialog, chosen by the action
 * code fixed at construction, so one listener class can serve several buttons of the same dialog.
 */
package unnamed;

import android.view.View;

import cybemex.project.hig.battle.dialog.BattleLobbyInviteFriendDialog;

// Click listener that forwards clicks to the invite dialog's handlers.
public final class BattleInviteClickListener implements View.OnClickListener {
    /** Identifies which click handler to run. */
    public final int action;
    public final BattleLobbyInviteFriendDialog dialog;
    public BattleInviteClickListener(BattleLobbyInviteFriendDialog dialog, int action) {
        this.action = action;
        this.dialog = dialog;
    }

    @Override // OnClickListener
    public final void onClick(View v) {
        // Codes 0, 1 and 2 select close, clear-search and cancel; any other value, negatives
        // included, falls through to the invite handler.
        switch(action) {
            case 0:
                BattleLobbyInviteFriendDialog.onCloseClick(dialog, v);
                break;
            case 1:
                BattleLobbyInviteFriendDialog.clearSearchClick(dialog, v);
                break;
            case 2:
                BattleLobbyInviteFriendDialog.onCancelClick(dialog, v);
                break;
            default:
                BattleLobbyInviteFriendDialog.onInviteClick(dialog, v);
        }
    }
}
