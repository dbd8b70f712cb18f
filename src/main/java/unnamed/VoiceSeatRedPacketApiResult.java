/*
 * Routes an API result into the red packet dialog, passing the exception and value along for the
 * dialog to handle.
 */
package unnamed;

import com.mirezo.action.ApiResult;

import cybemex.project.common.model.UserInfoResult;
import cybemex.project.voice.dialog.VoiceSeatRedPacketDialog;

public final class VoiceSeatRedPacketApiResult implements ApiResult {
    public final VoiceSeatRedPacketDialog dialog;
    public final int mode;

    public VoiceSeatRedPacketApiResult(VoiceSeatRedPacketDialog voiceSeatRedPacketDialog, int n) {
        this.mode = n;
        this.dialog = voiceSeatRedPacketDialog;
    }

    @Override
    public final void onResult(Exception exception, Object object) {
        // Mode 0 expects a UserInfoResult and calls dispatchUserInfoError. Any other mode expects
        // a String and calls dispatchAddBlackToListResult, and the arguments come in a different
        // order for each.
        switch (this.mode) {
            default: {
                VoiceSeatRedPacketDialog.dispatchAddBlackToListResult(exception, (String)object, this.dialog);
                return;
            }
            case 0: 
        }
        VoiceSeatRedPacketDialog.dispatchUserInfoError(this.dialog, (UserInfoResult)object, exception);
    }
}
