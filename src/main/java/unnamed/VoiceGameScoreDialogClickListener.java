/*
 * Forwards a click in VoiceGameScoreDialog to the dialog's static confirm or cancel dispatcher.
 * Mode 0 goes to dispatchSureClick, and any other value goes to dispatchCancelClick. The clicked
 * view is passed along with the dialog instance.
 */
package unnamed;

import android.view.View;

import cybemex.project.voice.dialog.VoiceGameScoreDialog;

public final class VoiceGameScoreDialogClickListener implements View.OnClickListener {
    public final int mode;

    public final VoiceGameScoreDialog dialog;

    public VoiceGameScoreDialogClickListener(VoiceGameScoreDialog dialog, int mode) {
        this.mode = mode;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View view) {
        switch (mode) {
            case 0: {
                VoiceGameScoreDialog.dispatchSureClick(dialog, view);
                return;
            }
            default: {
                VoiceGameScoreDialog.dispatchCancelClick(dialog, view);
            }
        }
    }
}
