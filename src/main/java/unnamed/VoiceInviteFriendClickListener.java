/*
 * Sends a click on the invite-friend popup to its send or cancel handler, by the type set at
 * construction.
 */
package unnamed;

import android.view.View;

import cybemex.project.common.floatwindow.VoiceInviteFriendDPopupWindow;

public final class VoiceInviteFriendClickListener implements View.OnClickListener {
    public final int type;
    public final VoiceInviteFriendDPopupWindow window;

    public VoiceInviteFriendClickListener(VoiceInviteFriendDPopupWindow voiceInviteFriendDPopupWindow, int i) {
        this.type = i;
        this.window = voiceInviteFriendDPopupWindow;
    }

    @Override
    public final void onClick(View view) {
        // Only type 0 sends. Every other value counts as cancel.
        if (this.type != 0) {
            VoiceInviteFriendDPopupWindow.dispatchCancelClick(this.window, view);
        } else {
            VoiceInviteFriendDPopupWindow.dispatchSendClick(this.window, view);
        }
    }
}
