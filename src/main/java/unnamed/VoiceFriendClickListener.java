/*
 * Forwards clicks to VoiceFriendDialog's static dispatch methods with the dialog and the clicked
 * view. Index 0 goes to dispatchAcceptClick, 1 to dispatchRefuseClick and 2 to
 * dispatchProfileClick. Any other value, including negative ones, goes to dispatchCloseClick, so
 * that handler is the fallback for unknown indexes.
 */
package unnamed;

import android.view.View;

import cybemex.project.voice.dialog.VoiceFriendDialog;

public final class VoiceFriendClickListener implements View.OnClickListener {
    public final int index;
    public final VoiceFriendDialog dialog;

    public VoiceFriendClickListener(VoiceFriendDialog voiceFriendDialog, int i) {
        this.index = i;
        this.dialog = voiceFriendDialog;
    }

    @Override
    public final void onClick(View view) {
        switch (this.index) {
            case 0:
                VoiceFriendDialog.dispatchAcceptClick(this.dialog, view);
                return;
            case 1:
                VoiceFriendDialog.dispatchRefuseClick(this.dialog, view);
                return;
            case 2:
                VoiceFriendDialog.dispatchProfileClick(this.dialog, view);
                return;
            default:
                VoiceFriendDialog.dispatchCloseClick(this.dialog, view);
                return;
        }
    }
}
