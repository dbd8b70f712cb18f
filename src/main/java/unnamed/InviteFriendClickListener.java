/*
 * Forwards clicks in the werewolf invite friend dialog to one of three static dispatch methods,
 * chosen by the type fixed at construction. Type 0 calls dispatchSendInvites, type 1 calls
 * dispatchDismissOnClick, and any other value calls dispatchCancelAndDismiss. Each receives the
 * dialog and the clicked view.
 */
package unnamed;

import android.view.View;

import cybemex.werewolf.dialog.InviteFriendDialog;

public final class InviteFriendClickListener implements View.OnClickListener {
    public final int type;
    public final InviteFriendDialog dialog;

    public InviteFriendClickListener(InviteFriendDialog inviteFriendDialog, int i) {
        this.type = i;
        this.dialog = inviteFriendDialog;
    }

    @Override
    public final void onClick(View view) {
        switch (this.type) {
            case 0:
                InviteFriendDialog.dispatchSendInvites(this.dialog, view);
                return;
            case 1:
                InviteFriendDialog.dispatchDismissOnClick(this.dialog, view);
                return;
            default:
                InviteFriendDialog.dispatchCancelAndDismiss(this.dialog, view);
                return;
        }
    }
}
