/*
 * Routes API results for UserProfileShowDialog to one of two static handlers, which receive the
 * exception too.
 */
package unnamed;

import com.mirezo.action.ApiResult;

import cybemex.project.common.dialog.UserProfileShowDialog;
import cybemex.project.common.model.UserInfoResult;

public final class UserProfileResultCallback implements ApiResult {

    public final int kind;
    public final UserProfileShowDialog dialog;

    public UserProfileResultCallback(UserProfileShowDialog dialog, int i) {
        this.kind = i;
        this.dialog = dialog;
    }

    @Override // com.mirezo.action.ApiResult
    public final void onResult(Exception exc, Object obj) {
        int i = this.kind;
        UserProfileShowDialog dialog = this.dialog;
        // Kind 0 casts the result to String for A; any other kind casts it to UserInfoResult for
        // H. The exception is passed on, not handled here.
        switch (i) {
            case 0:
                UserProfileShowDialog.A(dialog, (String) obj, exc);
                return;
            default:
                UserProfileShowDialog.H(dialog, (UserInfoResult) obj, exc);
                return;
        }
    }
}
