/*
 * Routes an ApiResult for the add-friend dialog by kind: kind 0 goes to acceptSafely and any other
 * value goes to refuseSafely, each given the exception, the dialog and the result cast to String.
 */
package unnamed;

import com.mirezo.action.ApiResult;

import cybemex.project.fmroom.dialog.FMAddFriendDialog;

public final class FMAddFriendResultCallback implements ApiResult {
    public final int kind;
    public final FMAddFriendDialog dialog;

    public FMAddFriendResultCallback(FMAddFriendDialog dialog, int kind) {
        this.kind = kind;
        this.dialog = dialog;
    }

    @Override
    public final void onResult(Exception e, Object result) {
        switch (this.kind) {
            case 0:
                FMAddFriendDialog.acceptSafely(e, dialog, (String) result);
                return;
            default:
                FMAddFriendDialog.refuseSafely(e, dialog, (String) result);
                return;
        }
    }
}
