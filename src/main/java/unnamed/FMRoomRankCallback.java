/*
 * ApiResult callback for two rank requests of an FMRoomRankActivity: kind 0 expects a
 * VoiceRoomPopularityBean and any other kind a VoiceRoomFansRankBean. On success the bean is
 * handed to the activity on the UI thread inside an FMRoomEventRunnable with code 26 or 27. On an
 * exception or a null result a network toast is shown instead.
 */
package unnamed;

import com.R;
import com.garteria.ToastToolKit;
import com.mirezo.action.ApiResult;

import cybemex.project.fmroom.FMRoomRankActivity;
import cybemex.project.voice.model.VoiceRoomFansRankBean;
import cybemex.project.voice.model.VoiceRoomPopularityBean;

public final class FMRoomRankCallback implements ApiResult {
    public final int kind;
    public final FMRoomRankActivity activity;

    public FMRoomRankCallback(FMRoomRankActivity fMRoomRankActivity, int kind) {
        this.kind = kind;
        this.activity = fMRoomRankActivity;
    }

    @Override // com.mirezo.action.ApiResult
    public final void onResult(Exception exc, Object obj) {
        switch (this.kind) {
            case 0:
                // The cast runs before the error check; a null obj casts without error, but a
                // non-null result of another type would throw here.
                VoiceRoomPopularityBean voiceRoomPopularityBean = (VoiceRoomPopularityBean) obj;
                if (exc == null && voiceRoomPopularityBean != null) {
                    this.activity.runOnUiThreadSafely(new FMRoomEventRunnable(26, this.activity, voiceRoomPopularityBean));
                    break;
                } else {
                    ToastToolKit.showRes(R.string.network_is_unavailable);
                    break;
                }
            default:
                VoiceRoomFansRankBean voiceRoomFansRankBean = (VoiceRoomFansRankBean) obj;
                if (exc == null && voiceRoomFansRankBean != null) {
                    this.activity.runOnUiThreadSafely(new FMRoomEventRunnable(27, this.activity, voiceRoomFansRankBean));
                    break;
                } else {
                    ToastToolKit.showRes(R.string.network_is_unavailable);
                    break;
                }
        }
    }
}
