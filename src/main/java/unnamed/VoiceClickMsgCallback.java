/*
 * Serves a VoiceClickMsgDialog both as an API result callback and as a kick-out listener. onResult
 * ignores kind and always passes the result, cast to UserInfoResult, and the exception to
 * handleUserInfoFailed. onSure uses kind: 0 calls handleBlackConfirmed and any other value calls
 * handleBlackDeclined, passing the string on unchanged.
 */
package unnamed;

import com.mirezo.action.ApiResult;

import cybemex.project.common.model.UserInfoResult;
import cybemex.project.voice.dialog.VoiceBlackDialog;
import cybemex.project.voice.dialog.VoiceClickMsgDialog;

public final class VoiceClickMsgCallback implements VoiceBlackDialog.KickOutListener, ApiResult {

    public final int kind;

    public final VoiceClickMsgDialog dialog;

    public VoiceClickMsgCallback(VoiceClickMsgDialog voiceClickMsgDialog, int kind) {
        this.kind = kind;
        this.dialog = voiceClickMsgDialog;
    }

    @Override
    public void onResult(Exception exc, Object obj) {
        this.dialog.handleUserInfoFailed((UserInfoResult) obj, exc);
    }

    @Override
    public void onSure(String str) {
        switch (this.kind) {
            case 0:
                this.dialog.handleBlackConfirmed(str);
                return;
            default:
                this.dialog.handleBlackDeclined(str);
                return;
        }
    }
}
