package unnamed;

import com.mirezo.action.ApiResult;

import cybemex.project.common.engine.task.SocketCallBack;
import cybemex.project.common.model.UserInfoResult;
import cybemex.project.fmroom.dialog.FMBlackDialog;

/**
 * Serves as both the socket callback of the black request and the API callback of the user info
 * request for FMBlackDialog, forwarding each to its matching static handler along with the dialog.
 */
public final class BlackDialogCallback implements ApiResult, SocketCallBack {
    public final FMBlackDialog dialog;

    @Override // cybemex.project.common.engine.task.SocketCallBack
    public void onCallBack(int code, String message) {
        FMBlackDialog.handleBlackStatusDone(this.dialog, code, message);
    }

    @Override // com.mirezo.action.ApiResult
    public void onResult(Exception error, Object result) {
        FMBlackDialog.onUserInfoFailed(this.dialog, (UserInfoResult) result, error);
    }

    public BlackDialogCallback(FMBlackDialog fmBlackDialog) {
        this.dialog = fmBlackDialog;
    }
}
