/*
 * Forwards check-state changes in the invite-friend dialog to either its invite handler or its
 * filter handler, selected by kind. Each call passes the button and its new checked state.
 */
package unnamed;

import android.widget.CompoundButton;

import cybemex.project.voice.dialog.VoiceInviteFriendDialog;

public final class VoiceInviteCheckedListener implements CompoundButton.OnCheckedChangeListener {

    public final int kind;

    public final VoiceInviteFriendDialog dialog;

    public VoiceInviteCheckedListener(VoiceInviteFriendDialog voiceInviteFriendDialog, int i) {
        this.kind = i;
        this.dialog = voiceInviteFriendDialog;
    }

    @Override
    public final void onCheckedChanged(CompoundButton compoundButton, boolean z) {
        // Kind 0 targets onInviteCheckedChanged; every other value targets onFilterCheckedChanged.
        switch (this.kind) {
            case 0: 
                VoiceInviteFriendDialog.onInviteCheckedChanged(this.dialog, compoundButton, z);
                return;
            default: 
                VoiceInviteFriendDialog.onFilterCheckedChanged(this.dialog, compoundButton, z);
                return;
        }
    }
}
