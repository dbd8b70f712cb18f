/*
 * Serves VoiceBlackDialog as both a socket callback and an API result callback. Socket replies
 * pass code and message to onBlackStatusResult. API results are cast to UserInfoResult and passed,
 * with the error, to onUserInfoCallback.
 */
package unnamed;

import com.mirezo.action.ApiResult;

import cybemex.project.common.engine.task.SocketCallBack;
import cybemex.project.common.model.UserInfoResult;
import cybemex.project.voice.dialog.VoiceBlackDialog;

public final class VoiceBlackDialogCallback implements ApiResult, SocketCallBack {
    public final VoiceBlackDialog dialog;

    @Override // cybemex.project.common.engine.task.SocketCallBack
    public void onCallBack(int code, String message) {
        VoiceBlackDialog.onBlackStatusResult(this.dialog, code, message);
    }

    @Override // com.mirezo.action.ApiResult
    public void onResult(Exception error, Object result) {
        // The cast happens before the error is looked at, so result must be a UserInfoResult or
        // null even when the call failed.
        VoiceBlackDialog.onUserInfoCallback(this.dialog, (UserInfoResult) result, error);
    }

    public VoiceBlackDialogCallback(VoiceBlackDialog voiceBlackDialog) {
        this.dialog = voiceBlackDialog;
    }
}
