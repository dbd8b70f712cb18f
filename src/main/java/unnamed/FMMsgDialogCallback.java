/*
 * Adapts an FMMsgDialog to two callback interfaces: a kick-out confirmation from FMBlackDialog
 * forwards the uid to onBlackAddDismissed, and an ApiResult forwards the UserInfoResult and
 * exception to onUserInfoFailed.
 */
package unnamed;

import com.mirezo.action.ApiResult;

import cybemex.project.common.model.UserInfoResult;
import cybemex.project.fmroom.dialog.FMBlackDialog;
import cybemex.project.fmroom.dialog.FMMsgDialog;

public final class FMMsgDialogCallback
        implements ApiResult, FMBlackDialog.KickOutListener {
    public final FMMsgDialog dialog;

    @Override
    public void onSure(String uid) {
        FMMsgDialog.onBlackAddDismissed(dialog, uid);
    }

    @Override
    public void onResult(Exception e, Object value) {
        FMMsgDialog.onUserInfoFailed(dialog, (UserInfoResult)value, e);
    }

    public FMMsgDialogCallback(FMMsgDialog dialog) {
        this.dialog = dialog;
    }
}
