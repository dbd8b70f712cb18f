/*
 * Routes a click to one of four static FMAddFriendDialog handlers chosen by clickKind: 0 accepts,
 * 1 refuses, 2 shows user info and any other value cancels. Each handler receives the dialog and
 * the clicked view.
 */
package unnamed;

import android.view.View;

import cybemex.project.fmroom.dialog.FMAddFriendDialog;

public final class FMAddFriendClickListener implements View.OnClickListener {
    public final int clickKind;
    public final FMAddFriendDialog dialog;

    public FMAddFriendClickListener(FMAddFriendDialog fMAddFriendDialog, int clickKind) {
        this.clickKind = clickKind;
        this.dialog = fMAddFriendDialog;
    }

    @Override
    public final void onClick(View view) {
        switch (clickKind) {
            case 0:
                FMAddFriendDialog.onAcceptClick(dialog, view);
                break;
            case 1:
                FMAddFriendDialog.onRefuseClick(dialog, view);
                break;
            case 2:
                FMAddFriendDialog.onUserInfoClick(dialog, view);
                break;
            // Any value above 2, or any negative value, cancels.
            default:
                FMAddFriendDialog.onCancelButtonClick(dialog, view);
                break;
        }
    }
}
