/*
 * Click handler for a safe lock dialog that forwards the dialog and the clicked view to
 * SafeLockDialog.onPrimaryClick for kind 0, or to onSecondaryClick for any other kind.
 */
package unnamed;

import android.view.View;

import cybemex.project.common.dialog.SafeLockDialog;

public final /* synthetic */ class SafeLockClickListener implements View.OnClickListener {
    public final /* synthetic */ int kind;
    public final /* synthetic */ SafeLockDialog dialog;

    @Override
    public final /* synthetic */ void onClick(View view) {
        switch (this.kind) {
            case 0:
                SafeLockDialog.onPrimaryClick(this.dialog, view);
                return;
            default:
                SafeLockDialog.onSecondaryClick(this.dialog, view);
                return;
        }
    }

    public /* synthetic */ SafeLockClickListener(SafeLockDialog safeLockDialog, int i) {
        this.kind = i;
        this.dialog = safeLockDialog;
    }
}
