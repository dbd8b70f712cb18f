/*
 * ApiResult callback for the voice seat dialog: kind 0 passes the result as a UserInfoResult to
 * onGetUserInfoError, and any other kind passes it as a String to onAddBlackToListError.
 */
package unnamed;

import com.mirezo.action.ApiResult;

import cybemex.project.common.model.UserInfoResult;
import cybemex.project.voice.dialog.VoiceSeatDialog;

public final class VoiceSeatResultCallback implements ApiResult {
    public final int kind;
    public final VoiceSeatDialog dialog;

    public VoiceSeatResultCallback(VoiceSeatDialog dialog, int kind) {
        this.kind = kind;
        this.dialog = dialog;
    }

    @Override
    public final void onResult(Exception e, Object result) {
        switch (this.kind) {
            case 0:
                // The two handlers take their arguments in different orders: dialog first for kind
                // 0, exception first otherwise.
                VoiceSeatDialog.onGetUserInfoError(this.dialog, (UserInfoResult) result, e);
                return;
            default:
                VoiceSeatDialog.onAddBlackToListError(e, (String) result, this.dialog);
                return;
        }
    }
}
