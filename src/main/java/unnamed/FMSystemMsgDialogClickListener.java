/*
 * Closes an FMSystemMsgDialog on click. Both branches call dismiss(), so the result is the same
 * for every actionId.
 */
package unnamed;

import android.view.View;

import cybemex.project.fmroom.dialog.FMSystemMsgDialog;

public final class FMSystemMsgDialogClickListener implements View.OnClickListener {

    // Selects which click handler onClick() runs.
    public final int actionId;
    public final FMSystemMsgDialog dialog;

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        switch (this.actionId) {
            case 0:
                this.dialog.dismiss();
                return;
            default:
                this.dialog.dismiss();
                return;
        }
    }

    public FMSystemMsgDialogClickListener(FMSystemMsgDialog fMSystemMsgDialog, int i) {
        this.actionId = i;
        this.dialog = fMSystemMsgDialog;
    }
}
