/*
 * Forwards a click and its view from the whisper report dialog to a static handler: kind 0 calls
 * the cancel handler, any other kind the confirm handler.
 */
package unnamed;

import android.view.View;

import cybemex.project.whisperroom.dialog.WhisperReportDialog;

public final class WhisperReportClickListener implements View.OnClickListener {
    public final int kind;
    public final WhisperReportDialog dialog;

    public WhisperReportClickListener(WhisperReportDialog whisperReportDialog, int i) {
        this.kind = i;
        this.dialog = whisperReportDialog;
    }

    public void onClick(View view) {
        switch (this.kind) {
            case 0:
                WhisperReportDialog.onCancelClick(this.dialog, view);
                return;
            default:
                WhisperReportDialog.onConfirmClick(this.dialog, view);
                return;
        }
    }
}
