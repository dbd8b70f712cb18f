/*
 * Passes a dialog click, with the dialog and the which value it received, to
 * VoicePerfDebugDialog.onDebugOptionClick.
 */
package unnamed;

import android.content.DialogInterface;

import cybemex.project.voice.dialog.VoicePerfDebugDialog;

public final class PerfDebugDialogClickListener implements DialogInterface.OnClickListener {

    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        VoicePerfDebugDialog.onDebugOptionClick(dialogInterface, i);
    }
}
