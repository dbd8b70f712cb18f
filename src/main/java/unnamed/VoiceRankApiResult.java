/*
 * Splits one ApiResult type between the two rank loads of a VoiceRankDialog. Kind 0 forwards a
 * VoiceRoomPopularityBean to onPopularityLoaded, and any other kind forwards a
 * VoiceRoomFansRankBean to onFansRankLoaded, each with the exception passed through.
 */
package unnamed;

import com.mirezo.action.ApiResult;

import cybemex.project.voice.dialog.VoiceRankDialog;
import cybemex.project.voice.model.VoiceRoomFansRankBean;
import cybemex.project.voice.model.VoiceRoomPopularityBean;

public final class VoiceRankApiResult implements ApiResult
{
    public final int kind;
    public final VoiceRankDialog dialog;

    public VoiceRankApiResult(VoiceRankDialog voiceRankDialog, int n)
    {
        this.kind = n;
        this.dialog = voiceRankDialog;
    }

    @Override
    public final void onResult(Exception exception, Object object)
    {
        switch(this.kind)
        {
            case 0:
                // A result whose bean type does not match the kind throws ClassCastException here
                // before the dialog sees it.
                VoiceRankDialog.onPopularityLoaded(this.dialog, exception, (VoiceRoomPopularityBean)object);
                break;

            default:
                VoiceRankDialog.onFansRankLoaded(this.dialog, exception, (VoiceRoomFansRankBean)object);
                break;
        }
    }
}
