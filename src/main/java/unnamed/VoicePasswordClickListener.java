/*
 * Click handler for VoicePasswordDialog. Kind 0 sends the click to the sure handler, 1 to cancel,
 * and any other value to the password container handler. Each is a static dialog method that
 * receives the dialog and the clicked view.
 */
package unnamed;

import android.view.View;

import cybemex.project.voice.dialog.VoicePasswordDialog;

public final class VoicePasswordClickListener implements View.OnClickListener {
    public final int kind;
    public final VoicePasswordDialog dialog;

    public VoicePasswordClickListener(VoicePasswordDialog voicePasswordDialog, int i) {
        this.kind = i;
        this.dialog = voicePasswordDialog;
    }

    @Override
    public final void onClick(View view) {
        switch (this.kind) {
            case 0:
                VoicePasswordDialog.onSureClick(this.dialog, view);
                return;
            case 1:
                VoicePasswordDialog.onCancelClick(this.dialog, view);
                return;
            default:
                VoicePasswordDialog.onPasswordContainerClick(this.dialog, view);
                return;
        }
    }
}
