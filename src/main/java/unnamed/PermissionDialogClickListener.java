/*
 * Click listener for the floating-window PermissionDialog. It passes the dialog and the clicked
 * View to onSureClick for kind 0, or to onCancelClick for any other kind, so one class serves both
 * buttons.
 */
package unnamed;

import android.view.View;

import cybemex.project.common.floatwindow.PermissionDialog;

public final class PermissionDialogClickListener implements View.OnClickListener {
    public final int kind;
    public final PermissionDialog dialog;

    public PermissionDialogClickListener(PermissionDialog dialog, int kind) {
        this.kind = kind;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View view) {
        switch (this.kind) {
            case 0:
                PermissionDialog.onSureClick(this.dialog, view);
                return;
            default:
                PermissionDialog.onCancelClick(this.dialog, view);
                return;
        }
    }
}
