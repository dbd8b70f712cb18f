/*
 * Click listener for VoiceCardDialog that routes mode 0 to the cancel handler and every other mode
 * to the callback handler.
 */
package unnamed;

import android.view.View;

import cybemex.project.voice.dialog.VoiceCardDialog;

public final class VoiceCardDialogClick implements View.OnClickListener {

    public final int mode;

    public final VoiceCardDialog dialog;

    public VoiceCardDialogClick(VoiceCardDialog voiceCardDialog, int i) {
        mode = i;
        dialog = voiceCardDialog;
    }

    @Override
    public final void onClick(View view) {
        // So mode 1, or any unknown value, runs the callback.
        switch (mode) {
            case 0:
                VoiceCardDialog.onCancelClick(dialog, view);
                break;
            default:
                VoiceCardDialog.onCallbackClick(dialog, view);
                break;
        }
    }
}
