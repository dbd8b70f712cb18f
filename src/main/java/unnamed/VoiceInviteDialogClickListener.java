/*
 * Routes voice invite dialog clicks to the dialog's static handlers by an id fixed at
 * construction: 0 sends the invite, 1 cancels, 2 searches, and any other id clears the search.
 * Each handler receives the dialog and the clicked view.
 */
package unnamed;

import cybemex.project.voice.dialog.VoiceInviteFriendDialog;

public final class VoiceInviteDialogClickListener implements android.view.View.OnClickListener {
    public final int id;
    public final VoiceInviteFriendDialog dialog;

    public VoiceInviteDialogClickListener(VoiceInviteFriendDialog dialog, int id) {
        this.id = id;
        this.dialog = dialog;
    }

    public final void onClick(android.view.View view) {
        switch (this.id) {
            case 0:
                VoiceInviteFriendDialog.onSendInviteClick(this.dialog, view);
                return;
            case 1:
                VoiceInviteFriendDialog.onCancelClick(this.dialog, view);
                return;
            case 2:
                VoiceInviteFriendDialog.onSearchClick(this.dialog, view);
                return;
            default:
                VoiceInviteFriendDialog.onClearSearchClick(this.dialog, view);
                return;
        }
    }
}
