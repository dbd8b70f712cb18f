/*
 * Carries a bridge event into the voice invite friend dialog as a Runnable, so it can be handled
 * later on whichever thread runs it. Type 0 passes the event to handleBridgeEvent, and any other
 * type passes it to handleBridgeResponse. Both use the dialog and event captured at construction.
 */
package unnamed;

import cybemex.project.common.union.UnifiedBridgeEvent;
import cybemex.project.voice.dialog.VoiceInviteFriendDialog;

public final class InviteFriendRunnable implements Runnable {
    public final int type;
    public final VoiceInviteFriendDialog dialog;
    public final UnifiedBridgeEvent event;

    public InviteFriendRunnable(VoiceInviteFriendDialog voiceInviteFriendDialog, UnifiedBridgeEvent unifiedBridgeEvent, int i) {
        this.type = i;
        this.dialog = voiceInviteFriendDialog;
        this.event = unifiedBridgeEvent;
    }

    @Override
    public final void run() {
        switch (this.type) {
            case 0:
                VoiceInviteFriendDialog.handleBridgeEvent(this.dialog, this.event);
                return;
            default:
                VoiceInviteFriendDialog.handleBridgeResponse(this.dialog, this.event);
                return;
        }
    }
}
