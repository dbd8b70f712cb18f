/*
 * Dispatches clicks in VoiceLeaveDialog to one of two static handlers picked by kind.
 */
package unnamed;

import android.view.View;

import cybemex.project.voice.dialog.VoiceLeaveDialog;

public final class VoiceLeaveClickListener implements View.OnClickListener {

    public final int kind;
    public final VoiceLeaveDialog dialog;

    public VoiceLeaveClickListener(VoiceLeaveDialog voiceLeaveDialog, int i) {
        this.kind = i;
        this.dialog = voiceLeaveDialog;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        // Kind 0 calls A and any other kind calls z; both get the dialog and the clicked view.
        switch (this.kind) {
            case 0:
                VoiceLeaveDialog.A(this.dialog, view);
                return;
            default:
                VoiceLeaveDialog.z(this.dialog, view);
                return;
        }
    }
}
