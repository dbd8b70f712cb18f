/*
 * Routes a click in a VoiceSeatDialog to one static handler along with the clicked view. Kind 0
 * goes to report, kind 1 to black list, and any other kind to close.
 */
package unnamed;

import android.view.View;

import cybemex.project.voice.dialog.VoiceSeatDialog;

public final class VoiceSeatDialogClickListener implements View.OnClickListener {

    public final int kind;

    public final VoiceSeatDialog dialog;

    public VoiceSeatDialogClickListener(VoiceSeatDialog voiceSeatDialog, int kind) {
        this.kind = kind;
        this.dialog = voiceSeatDialog;
    }

    @Override
    public final void onClick(View v) {
        switch (this.kind) {
            case 0:
                VoiceSeatDialog.onReportClick(this.dialog, v);
                return;
            case 1:
                VoiceSeatDialog.onBlackListClick(this.dialog, v);
                return;
            default:
                VoiceSeatDialog.onCloseClick(this.dialog, v);
                return;
        }
    }
}
