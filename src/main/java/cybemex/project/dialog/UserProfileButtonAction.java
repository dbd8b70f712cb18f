package cybemex.project.dialog;

import android.app.Dialog;

import com.mirezo.action.Action;

public final class UserProfileButtonAction implements Action {
    public final int caseIndex;
    public final UserProfileButton2 button;
    public final Dialog dialog;

    public UserProfileButtonAction(UserProfileButton2 button, Dialog dialog, int caseIndex) {
        this.caseIndex = caseIndex;
        this.button = button;
        this.dialog = dialog;
    }

    @Override
    public final void func(Object response) {
        // Index 0 (added), 1 (not friends) and any other index (failed) each close the card; the
        // dialog is passed on, and response is not.
        switch (caseIndex) {
            case 0:
                this.button.dismissAfterAddFriend(this.dialog);
                break;
            case 1:
                this.button.dismissAfterAddFriend(this.dialog);
                break;
            default:
                this.button.dismissAfterAddFriend(this.dialog);
                break;
        }
    }
}
