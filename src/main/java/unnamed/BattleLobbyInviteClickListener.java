/*
 * Routes a click to one of three handlers on the invite-to-group-chat dialog, chosen by the mode
 * fixed at construction.
 */
package unnamed;

import android.view.View;

import cybemex.project.hig.battle.dialog.BattleLobbyInviteGroupChatDialog;

public final class BattleLobbyInviteClickListener implements View.OnClickListener {

    public final int mode;
    public final BattleLobbyInviteGroupChatDialog dialog;

    public BattleLobbyInviteClickListener(BattleLobbyInviteGroupChatDialog dialog, int mode) {
        this.mode = mode;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View view) {
        // Mode 0 cancels and mode 1 closes; every other value confirms, not only 2, so any mode
        // outside 0 and 1 acts as the confirm button.
        switch (this.mode) {
            case 0:
                BattleLobbyInviteGroupChatDialog.onCancelClick(dialog, view);
                return;
            case 1:
                BattleLobbyInviteGroupChatDialog.onCloseClick(dialog, view);
                return;
            default:
                BattleLobbyInviteGroupChatDialog.onConfirmClick(dialog, view);
        }
    }
}
