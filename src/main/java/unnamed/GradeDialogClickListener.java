/*
 * Serves both buttons of a whisper grade dialog with one listener class. Kind 0 calls the yes
 * handler and any other kind calls the no handler; each receives the dialog and the clicked view.
 */
package unnamed;

import android.view.View;

import cybemex.project.whisperroom.dialog.WhisperGradeDialog;

public final class GradeDialogClickListener implements View.OnClickListener {
    public final int kind;
    public final WhisperGradeDialog dialog;

    public GradeDialogClickListener(WhisperGradeDialog whisperGradeDialog, int i) {
        this.kind = i;
        this.dialog = whisperGradeDialog;
    }

    @Override
    public final void onClick(View view) {
        switch (this.kind) {
            case 0:
                WhisperGradeDialog.dismissOnYesClick(this.dialog, view);
                return;
            default:
                WhisperGradeDialog.dismissOnNoClick(this.dialog, view);
                return;
        }
    }
}
