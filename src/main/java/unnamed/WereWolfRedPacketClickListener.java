/*
 * Click routing for the werewolf user detail red-packet dialog. It sends each tap to one of six
 * static handlers, chosen by caseIndex.
 */
package unnamed;

import android.view.View;

import cybemex.werewolf.dialog.WereWolfUserDetailRedPacketDialog;

public final class WereWolfRedPacketClickListener implements View.OnClickListener {
    public final WereWolfUserDetailRedPacketDialog dialog;
    public final int caseIndex;

    public WereWolfRedPacketClickListener(WereWolfUserDetailRedPacketDialog werewolfUserDetailRedPacketDialog, int i) {
        this.caseIndex = i;
        this.dialog = werewolfUserDetailRedPacketDialog;
    }

    @Override
    public final void onClick(View view) {
        // 0 user active, 1 decor close, 2 dismiss, 3 gift, 4 kick out. Any other value, including
        // negatives, reaches the add-friend handler. Each handler gets the dialog and the clicked
        // view.
        switch (this.caseIndex) {
            case 0:
                WereWolfUserDetailRedPacketDialog.onUserActiveClick(this.dialog, view);
                return;
            case 1:
                WereWolfUserDetailRedPacketDialog.onDecorCloseClick(this.dialog, view);
                return;
            case 2:
                WereWolfUserDetailRedPacketDialog.onDismissClick(this.dialog, view);
                return;
            case 3:
                WereWolfUserDetailRedPacketDialog.onGiftClick(this.dialog, view);
                return;
            case 4:
                WereWolfUserDetailRedPacketDialog.onKickOutClick(this.dialog, view);
                return;
            default:
                WereWolfUserDetailRedPacketDialog.onAddFriendClick(this.dialog, view);
                return;
        }
    }
}
