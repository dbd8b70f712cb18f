/*
 * Single callback object for WereWolfUserDetailDialog that serves as profile context, kick-out
 * listener, API result and socket callback. It forwards each event to a matching static handler of
 * the dialog. It has no type selector, because the interface method that the caller invokes
 * decides which handler runs.
 */
package unnamed;

import com.mirezo.action.ApiResult;

import cybemex.project.common.engine.task.SocketCallBack;
import cybemex.project.common.model.UserInfoResult;
import cybemex.project.dialog.IUserProfileContext;
import cybemex.project.game.dialog.WereWolfUserDetailDialog;
import cybemex.werewolf.dialog.WerewolfKickOutDialog;

public final class WereWolfUserDetailCallback implements IUserProfileContext, WerewolfKickOutDialog.OnKickOutListener, ApiResult, SocketCallBack {
    public final WereWolfUserDetailDialog dialog;

    public WereWolfUserDetailCallback(WereWolfUserDetailDialog wereWolfUserDetailDialog) {
        this.dialog = wereWolfUserDetailDialog;
    }

    @Override // cybemex.project.dialog.IUserProfileContext
    public void dismiss2() {
        WereWolfUserDetailDialog.onDismissRequest(this.dialog);
    }

    @Override // cybemex.werewolf.dialog.WerewolfKickOutDialog.OnKickOutListener
    public void onKickOut(boolean z, boolean z2) {
        // The two kick-out flags pass through unchanged and in the same order.
        WereWolfUserDetailDialog.handleKickOut(this.dialog, z, z2);
    }

    @Override // cybemex.project.common.engine.task.SocketCallBack
    public void onCallBack(int i, String str) {
        WereWolfUserDetailDialog.handleSocketResponse(this.dialog, i, str);
    }

    @Override // com.mirezo.action.ApiResult
    public void onResult(Exception error, Object result) {
        // The result is cast to UserInfoResult, so any other non-null object throws
        // ClassCastException; unlike the other handlers, this one takes the dialog as its last
        // argument.
        WereWolfUserDetailDialog.handleUserInfoResult(error, (UserInfoResult) result, this.dialog);
    }
}
