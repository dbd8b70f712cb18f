/*
 * Action that forwards a UnifiedBridgeEvent to a VoiceInviteFriendDialog: kind 0 goes to its
 * online-friends handler and any other kind to its all-friends handler.
 */
package unnamed;

import com.mirezo.action.Action;

import cybemex.project.common.union.UnifiedBridgeEvent;
import cybemex.project.voice.dialog.VoiceInviteFriendDialog;

public final class VoiceInviteAction implements Action {
    public final int kind;
    public final VoiceInviteFriendDialog dialog;

    public VoiceInviteAction(VoiceInviteFriendDialog voiceInviteFriendDialog, int kind) {
        this.kind = kind;
        this.dialog = voiceInviteFriendDialog;
    }

    @Override // com.mirezo.action.Action
    public final void func(Object obj) {
        switch (this.kind) {
            case 0:
                VoiceInviteFriendDialog.onOnlineFriendsEvent(this.dialog, (UnifiedBridgeEvent) obj);
                return;
            default:
                VoiceInviteFriendDialog.onAllFriendsEvent(this.dialog, (UnifiedBridgeEvent) obj);
                return;
        }
    }
}
