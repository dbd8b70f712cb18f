/*
 * Sends the whisper identity dialog's yes and no clicks to its static handlers: code 0 runs the
 * yes handler and any other code the no handler, each given the dialog and the clicked view.
 */
package unnamed;

import android.view.View;

import cybemex.project.whisperroom.dialog.WhisperIdentityDialog;

public final class WhisperIdentityClickListener implements View.OnClickListener {
    public final WhisperIdentityDialog dialog;
    public final int action;

    public WhisperIdentityClickListener(WhisperIdentityDialog dialog, int action) {
        this.action = action;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View v) {
        switch (action) {
            case 0:
                WhisperIdentityDialog.runYesClick(dialog, v);
                return;
            default:
                WhisperIdentityDialog.runNoClick(dialog, v);
        }
    }
}
