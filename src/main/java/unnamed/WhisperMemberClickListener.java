/*
 * Click listener for a whisper full member dialog that sends each click to one of three dialog
 * handlers by mode. Mode 0 goes to voice mute, 1 to mic mute, and any other value to add group.
 */
package unnamed;

import android.view.View;

import cybemex.project.common.dialog.WhisperFullMemberDialog;

public final class WhisperMemberClickListener implements View.OnClickListener {
    public final int mode;
    public final WhisperFullMemberDialog dialog;

    public WhisperMemberClickListener(WhisperFullMemberDialog dialog, int mode) {
        this.mode = mode;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View v) {
        switch (this.mode) {
            case 0:
                WhisperFullMemberDialog.onVoiceMuteClick(dialog, v);
                return;
            case 1:
                WhisperFullMemberDialog.onMicMuteClick(dialog, v);
                return;
            default:
                WhisperFullMemberDialog.onAddGroupClick(dialog, v);
                return;
        }
    }
}
