package unnamed;

import android.view.View;

import cybemex.project.voice.dialog.VoiceSureDialog;

/**
 * Sends a click on the sure dialog to its confirm handler for code 0 and to its cancel handler for
 * any other code, passing both the dialog and the clicked view to static methods.
 */
public final class VoiceSureDialogClickListener implements View.OnClickListener {
    public final int which;
    public final VoiceSureDialog dialog;

    public VoiceSureDialogClickListener(VoiceSureDialog voiceSureDialog, int i) {
        this.which = i;
        this.dialog = voiceSureDialog;
    }

    @Override
    public final void onClick(View view) {
        switch (this.which) {
            case 0:
                VoiceSureDialog.performSureClick(this.dialog, view);
                return;
            default:
                VoiceSureDialog.performCancelClick(this.dialog, view);
                return;
        }
    }
}
