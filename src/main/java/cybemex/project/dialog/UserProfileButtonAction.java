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
        // Index 0 and index 1 each post their own task, and any other index posts the third. The
        // dialog is passed on, and response is not.
        switch (caseIndex) {
            case 0:
                this.button.dispatcher.postSafely(
                        new UserProfileButton2$initData$1$1$1(this.dialog, null));
                break;
            case 1:
                this.button.dispatcher.postSafely(
                        new UserProfileButton2$initData$1$2$1(this.dialog, null));
                break;
            default:
                this.button.dispatcher.postSafely(
                        new UserProfileButton2$initData$1$3$1(this.dialog, null));
                break;
        }
    }
}
