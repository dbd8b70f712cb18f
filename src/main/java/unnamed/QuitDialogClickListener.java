/*
 * One listener class serves five buttons of a voice quit dialog. Each instance is bound by type to
 * one static dispatch method, which receives the dialog and the clicked view.
 */
package unnamed;

import android.view.View;

import cybemex.project.voice.dialog.VoiceQuitDialog;

public final class QuitDialogClickListener implements View.OnClickListener {

    public final int type;
    public final VoiceQuitDialog dialog;

    public QuitDialogClickListener(VoiceQuitDialog voiceQuitDialog, int i) {
        this.type = i;
        this.dialog = voiceQuitDialog;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        // Type 0 is small window, 1 is quit room, 2 is quit video and 3 is quit live. Every other
        // value, including ones not planned for, becomes cancel.
        switch (this.type) {
            case 0:
                VoiceQuitDialog.dispatchInSmallWindowClick(this.dialog, view);
                return;
            case 1:
                VoiceQuitDialog.dispatchQuitRoomClick(this.dialog, view);
                return;
            case 2:
                VoiceQuitDialog.dispatchQuitVideoClick(this.dialog, view);
                return;
            case 3:
                VoiceQuitDialog.dispatchQuitLiveClick(this.dialog, view);
                return;
            default:
                VoiceQuitDialog.dispatchCancelClick(this.dialog, view);
                return;
        }
    }
}
