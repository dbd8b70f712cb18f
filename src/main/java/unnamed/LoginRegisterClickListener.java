/*
 * Forwards a click to the LoginRegisterDialog's cancel handler for mode 0, or to its confirm
 * handler for any other mode, passing the dialog and the clicked view.
 */
package unnamed;

import android.view.View;

import cybemex.project.common.dialog.LoginRegisterDialog;

public final class LoginRegisterClickListener implements View.OnClickListener {

    public final int mode;
    public final LoginRegisterDialog dialog;

    public LoginRegisterClickListener(LoginRegisterDialog loginRegisterDialog, int i) {
        this.mode = i;
        this.dialog = loginRegisterDialog;
    }

    @Override
    public final void onClick(View view) {
        switch (this.mode) {
            case 0:
                LoginRegisterDialog.onCancelClick(this.dialog, view);
                return;
            // Negative modes also reach confirm.
            default:
                LoginRegisterDialog.onConfirmClick(this.dialog, view);
        }
    }
}
