/*
 * Routes a click in a SignUpDialog to a static method given the dialog and the view: kind 0 goes
 * to closeDialog, 1 to submitSignUp, and any other value to openTicketPage.
 */
package unnamed;

import android.view.View;

import cybemex.project.hig.bounty.dialog.SignUpDialog;

public final class SignUpClickListener implements View.OnClickListener {
    public final int kind;

    public final SignUpDialog signUpDialog;

    @Override
    public final void onClick(View view) {
        switch(kind){
            case 0:
                SignUpDialog.closeDialog(signUpDialog, view);
                return;
            case 1:
                SignUpDialog.submitSignUp(signUpDialog, view);
                return;
            default:
                SignUpDialog.openTicketPage(signUpDialog, view);
        }
    }

    public SignUpClickListener(SignUpDialog dialog, int kind) {
        this.kind = kind;
        this.signUpDialog = dialog;
    }
}
