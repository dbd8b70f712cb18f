/*
 * Routes a click in the message dialog to one of two static FMMsgDialog handlers. Each call passes
 * the user info and the dialog captured at construction along with the clicked view.
 */
package unnamed;

import android.view.View;

import cybemex.project.common.model.UserInfoResult;
import cybemex.project.fmroom.dialog.FMMsgDialog;

public final class UserInfoMsgClickListener implements View.OnClickListener {

    public final int kind;

    public final UserInfoResult userInfo;

    public final FMMsgDialog dialog;

    /**
     * Putting the dialog first selects kind 0; the other constructor takes the same two values
     * with the user info first and selects kind 1.
     */
    public UserInfoMsgClickListener(FMMsgDialog fMMsgDialog, UserInfoResult userInfoResult) {
        this.kind = 0;
        this.dialog = fMMsgDialog;
        this.userInfo = userInfoResult;
    }

    public UserInfoMsgClickListener(UserInfoResult userInfoResult, FMMsgDialog fMMsgDialog) {
        this.kind = 1;
        this.userInfo = userInfoResult;
        this.dialog = fMMsgDialog;
    }

    @Override
    public final void onClick(View v) {
        // Kind 0 goes to the nested lambda handler and any other kind goes to onUserInfoClick.
        switch (this.kind) {
            case 0:
                FMMsgDialog.setUserMsg$lambda$8$lambda$6$lambda$5$lambda$2(this.userInfo, this.dialog, v);
                return;
            default:
                FMMsgDialog.onUserInfoClick(this.userInfo, this.dialog, v);
                return;
        }
    }
}
