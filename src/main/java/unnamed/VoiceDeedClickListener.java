/*
 * Click listener for the deed dialog: kind 0 calls onSureClicked and any other kind calls
 * onCancelClicked, each given the dialog and the clicked view.
 */
package unnamed;

import android.view.View;

import cybemex.project.voice.dialog.VoiceDeedDialog;

public final class VoiceDeedClickListener implements View.OnClickListener {
    public final int kind;
    public final VoiceDeedDialog dialog;

    public VoiceDeedClickListener(VoiceDeedDialog dialog, int kind) {
        this.kind = kind;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View view) {
        switch (this.kind) {
            case 0:
                VoiceDeedDialog.onSureClicked(dialog, view);
                return;
            default:
                VoiceDeedDialog.onCancelClicked(dialog, view);
                return;
        }
    }
}
