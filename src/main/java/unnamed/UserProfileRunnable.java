/*
 * Defers one of two static profile-dialog updates until the runnable runs. The constructor that
 * takes the dialog first builds kind 0, which binds the user info. The constructor that takes the
 * user info first builds kind 1, which updates it. Both calls pass the user info and then the
 * dialog.
 */
package unnamed;

import cybemex.project.common.model.UserInfoResult;
import cybemex.project.dialog.UserProfileDialog;

public final class UserProfileRunnable implements Runnable {
    public final int kind;
    public final UserInfoResult userInfo;
    public final UserProfileDialog dialog;

    public UserProfileRunnable(UserProfileDialog dialog, UserInfoResult userInfo) {
        this.kind = 0;
        this.dialog = dialog;
        this.userInfo = userInfo;
    }

    public UserProfileRunnable(UserInfoResult userInfo, UserProfileDialog dialog) {
        this.kind = 1;
        this.userInfo = userInfo;
        this.dialog = dialog;
    }

    @Override
    public final void run() {
        switch (this.kind) {
            case 0:
                UserProfileDialog dialog = this.dialog;
                UserProfileDialog.bindUserInfo(this.userInfo, dialog);
                return;
            default:
                UserProfileDialog.updateUserInfo(this.userInfo, this.dialog);
                return;
        }
    }
}
