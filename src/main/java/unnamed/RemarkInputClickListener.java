/*
 * Click listener for the remark input dialog that forwards the click and the view to one of the
 * dialog's static handlers: kind 0 cancel, kind 1 confirm, any other kind clear.
 */
package unnamed;

import android.view.View;

import cybemex.project.common.dialog.RemarkInputDialog;

public final class RemarkInputClickListener implements View.OnClickListener {
    public final int kind;
    public final RemarkInputDialog dialog;

    public RemarkInputClickListener(RemarkInputDialog remarkInputDialog, int i) {
        this.kind = i;
        this.dialog = remarkInputDialog;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        switch (this.kind) {
            case 0:
                RemarkInputDialog.onCancelClick(this.dialog, view);
                return;
            case 1:
                RemarkInputDialog.onConfirmClick(this.dialog, view);
                return;
            default:
                RemarkInputDialog.onClearClick(this.dialog, view);
                return;
        }
    }
}
