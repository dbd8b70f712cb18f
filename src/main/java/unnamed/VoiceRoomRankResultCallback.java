/*
 * ApiResult callback for the voice room rank screen. It forwards a popularity or fans-rank result
 * to the matching static handler on the activity.
 */
package unnamed;

import com.mirezo.action.ApiResult;

import cybemex.project.voice.activity.VoiceRoomRankActivity;
import cybemex.project.voice.model.VoiceRoomFansRankBean;
import cybemex.project.voice.model.VoiceRoomPopularityBean;

public final class VoiceRoomRankResultCallback implements ApiResult {
    public final VoiceRoomRankActivity activity;
    public final int caseIndex;

    public VoiceRoomRankResultCallback(VoiceRoomRankActivity voiceRoomRankActivity, int i) {
        this.caseIndex = i;
        this.activity = voiceRoomRankActivity;
    }

    @Override
    public final void onResult(Exception e, Object obj) {
        // Index 0 expects VoiceRoomPopularityBean, and any other value expects
        // VoiceRoomFansRankBean. A null result passes either cast, so failures reach the handler
        // through e with a null bean.
        switch (this.caseIndex) {
            case 0:
                VoiceRoomPopularityBean popularityBean = (VoiceRoomPopularityBean) obj;
                VoiceRoomRankActivity.onPopularityLoaded(this.activity, popularityBean, e);
                return;
            default:
                VoiceRoomFansRankBean fansRankBean = (VoiceRoomFansRankBean) obj;
                VoiceRoomRankActivity.onFansRankLoaded(this.activity, fansRankBean, e);
                return;
        }
    }
}
