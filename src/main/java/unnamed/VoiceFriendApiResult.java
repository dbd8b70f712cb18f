/*
 * Routes an ApiResult callback to one of three static VoiceFriendDialog handlers chosen by kind.
 * The result is cast to the type each handler expects, so a mismatched payload throws
 * ClassCastException.
 */
package unnamed;

import com.mirezo.action.ApiResult;

import cybemex.project.common.model.UserInfoResult;
import cybemex.project.voice.dialog.VoiceFriendDialog;

public final class VoiceFriendApiResult implements ApiResult
{
    public final int kind;
    public final VoiceFriendDialog dialog;

    public VoiceFriendApiResult(VoiceFriendDialog voiceFriendDialog, int n)
    {
        this.kind = n;
        this.dialog = voiceFriendDialog;
    }

    @Override
    public final void onResult(Exception exception, Object result2)
    {
        switch(this.kind)
        {
            case 0:
                VoiceFriendDialog.dispatchRefuseError(exception, (String)result2, this.dialog);
                break;

            case 1:
                VoiceFriendDialog.dispatchAcceptError(exception, (String)result2, this.dialog);
                break;


            // Every kind other than 0 and 1 treats the result as a UserInfoResult. This handler
            // takes the dialog first, while the two error handlers take it last.
            default:
                VoiceFriendDialog.dispatchUserInfoResult(this.dialog, (UserInfoResult)result2, exception);
                break;

        }
    }
}
