/*
 * Forwards a click to FMNoticeDialog's confirm, cancel or close handler, chosen by the index fixed
 * at construction, and passes along both the dialog and the clicked view.
 */
package unnamed;

import android.view.View;

import cybemex.project.fmroom.dialog.FMNoticeDialog;

public final class FMNoticeDialogClickListener implements View.OnClickListener {
    /**
     * 0 confirms and 1 cancels; any other value closes.
     */
    public final int caseIndex;
    public final FMNoticeDialog dialog;

    public FMNoticeDialogClickListener(FMNoticeDialog dialog, int caseIndex) {
        this.caseIndex = caseIndex;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View view) {
        switch (this.caseIndex) {
            case 0:
                FMNoticeDialog.onConfirmClick(this.dialog, view);
                break;
            case 1:
                FMNoticeDialog.onCancelClick(this.dialog, view);
                break;
            default:
                FMNoticeDialog.onCloseClick(this.dialog, view);
                break;
        }
    }
}
