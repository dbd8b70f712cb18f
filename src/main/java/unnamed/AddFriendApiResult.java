/*
 * Forwards an ApiResult callback to one of the add-friend dialog's three failure handlers, picked
 * by the type set at construction.
 */
package unnamed;

import com.mirezo.action.ApiResult;

import cybemex.project.common.model.UserInfoResult;
import cybemex.project.spyroom.dialog.SpyRoomAddFriendDialog;

public final class AddFriendApiResult implements ApiResult {

    public final int type;
    public final SpyRoomAddFriendDialog dialog;

    public AddFriendApiResult(SpyRoomAddFriendDialog spyRoomAddFriendDialog, int i) {
        this.type = i;
        this.dialog = spyRoomAddFriendDialog;
    }

    @Override // com.mirezo.action.ApiResult
    public final void onResult(Exception exc, Object obj) {
        // Types 0 and 1 cast the result to String for the accept and refuse handlers. Any other
        // type casts it to UserInfoResult, so a payload of the wrong class throws
        // ClassCastException.
        switch (this.type) {
            case 0:
                SpyRoomAddFriendDialog.accessHandleAcceptFailed(exc, (String) obj, this.dialog);
                return;
            case 1:
                SpyRoomAddFriendDialog.accessHandleRefuseFailed(exc, (String) obj, this.dialog);
                return;
            default:
                SpyRoomAddFriendDialog.accessHandleUserInfoFailed(this.dialog, (UserInfoResult) obj, exc);
                return;
        }
    }
}
