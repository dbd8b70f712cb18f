/*
 * Receives API results for VoiceRoomInfoFragment and posts a runnable to the fragment for each
 * one. actionId decides how obj is cast, whether the exception travels along, and whether failed
 * calls are dropped.
 */
package unnamed;

import com.mirezo.action.ApiResult;

import cybemex.project.common.model.UserInfoResult;
import cybemex.project.notice.entity.ActivityNoticeBean;
import cybemex.project.voice.fragment.VoiceRoomInfoFragment;
import cybemex.project.voice.model.RoomDataBean;
import cybemex.project.voice.model.VoiceRoomPopularityBean;

public final class VoiceRoomInfoApiResultCallback implements ApiResult {

    // Selects which result handler onResult() runs.
    public final int actionId;
    public final VoiceRoomInfoFragment fragment;

    @Override // com.mirezo.action.ApiResult
    public final void onResult(Exception exc, Object obj) {
        VoiceRoomInfoFragment voiceRoomInfoFragment = this.fragment;
        switch (this.actionId) {
            case 0:
                // Ids 0, 2 and the default pass exc through, so the posted runnable decides how to
                // handle failures.
                voiceRoomInfoFragment.post(new CallbackRunnable(exc, (VoiceRoomPopularityBean) obj, voiceRoomInfoFragment, 6));
                break;
            case 1:
                ActivityNoticeBean.DataBean dataBean = (ActivityNoticeBean.DataBean) obj;
                if (exc == null) {
                    // Notice data is posted only when the call succeeded. Errors are dropped
                    // without a post.
                    voiceRoomInfoFragment.post(new TaggedActionRunnable(15, voiceRoomInfoFragment, dataBean));
                }
                break;
            case 2:
                // This constructor takes the fragment before the data, unlike ids 0 and default.
                voiceRoomInfoFragment.post(new CallbackRunnable(exc, voiceRoomInfoFragment, (RoomDataBean) obj, 7));
                break;
            case 3:
                // Posted whatever the outcome: exc is not passed on, so the runnable sees only the
                // possibly null UserInfoResult.
                voiceRoomInfoFragment.post(new TaggedActionRunnable(16, voiceRoomInfoFragment, (UserInfoResult) obj));
                break;
            default:
                voiceRoomInfoFragment.post(new CallbackRunnable(exc, (String) obj, voiceRoomInfoFragment, 8));
                break;
        }
    }

    public VoiceRoomInfoApiResultCallback(VoiceRoomInfoFragment voiceRoomInfoFragment, int i) {
        this.actionId = i;
        this.fragment = voiceRoomInfoFragment;
    }
}
