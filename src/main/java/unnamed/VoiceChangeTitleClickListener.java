/*
 * Dispatches clicks in VoiceChangeTitleDialog to one of two static handlers picked by kind.
 */
package unnamed;

import android.view.View;

import cybemex.project.voice.dialog.VoiceChangeTitleDialog;

public final class VoiceChangeTitleClickListener implements View.OnClickListener {

    public final int kind;
    public final VoiceChangeTitleDialog dialog;

    public VoiceChangeTitleClickListener(VoiceChangeTitleDialog voiceChangeTitleDialog, int i) {
        this.kind = i;
        this.dialog = voiceChangeTitleDialog;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        // Kind 0 calls A; every other kind, negatives included, calls B, with the dialog and the
        // clicked view.
        switch (this.kind) {
            case 0:
                VoiceChangeTitleDialog.A(this.dialog, view);
                return;
            default:
                VoiceChangeTitleDialog.B(this.dialog, view);
                return;
        }
    }
}
