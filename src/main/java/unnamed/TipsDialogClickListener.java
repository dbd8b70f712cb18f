/*
 * Sends clicks in TipsDialog to one of its three static handlers by kind.
 */
package unnamed;

import android.view.View;

import cybemex.project.voice.dialog.TipsDialog;

public final class TipsDialogClickListener implements View.OnClickListener {

    public final int kind;
    public final TipsDialog dialog;

    public TipsDialogClickListener(TipsDialog tipsDialog, int i) {
        this.kind = i;
        this.dialog = tipsDialog;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        // Kind 0 calls z, kind 1 calls B, and every other kind calls D, each with the dialog and
        // the clicked view.
        switch (this.kind) {
            case 0:
                TipsDialog.z(this.dialog, view);
                return;
            case 1:
                TipsDialog.B(this.dialog, view);
                return;
            default:
                TipsDialog.D(this.dialog, view);
                return;
        }
    }
}
