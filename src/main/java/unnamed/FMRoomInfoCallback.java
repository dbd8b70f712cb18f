/*
 * Receives API results for FMRoomInfoFragment through the ApiResult interface, forwarding the
 * exception and the result object together to one of five static fragment handlers picked by the
 * construction-time type. Types 0 to 3 handle total online data, the room owner, the activity list
 * and the notice; any other value handles the contribution result.
 */
package unnamed;

import com.mirezo.action.ApiResult;

import cybemex.project.common.model.UserInfoResult;
import cybemex.project.fmroom.FMRoomInfoFragment;
import cybemex.project.notice.entity.ActivityNoticeBean;
import cybemex.project.voice.model.RoomDataBean;
import cybemex.project.voice.model.VoiceRoomPopularityBean;

public final class FMRoomInfoCallback implements ApiResult {
    public final int type;
    public final FMRoomInfoFragment fragment;

    public FMRoomInfoCallback(FMRoomInfoFragment fMRoomInfoFragment, int i) {
        this.type = i;
        this.fragment = fMRoomInfoFragment;
    }

    @Override
    public final void onResult(Exception exc, Object obj) {
        // Each branch casts obj to its own request's result class, so pairing a type with another
        // request's result throws ClassCastException.
        switch (this.type) {
            case 0:
                FMRoomInfoFragment.onTotalOnlineLoaded(exc, this.fragment, (RoomDataBean) obj);
                return;
            case 1:
                FMRoomInfoFragment.onRoomOwnerLoaded(this.fragment, (UserInfoResult) obj, exc);
                return;
            case 2:
                FMRoomInfoFragment.onActivityListLoaded(this.fragment, (ActivityNoticeBean.DataBean) obj, exc);
                return;
            case 3:
                FMRoomInfoFragment.onNoticeLoaded(exc, (String) obj, this.fragment);
                return;
            default:
                FMRoomInfoFragment.onContributeResult(exc, this.fragment, (VoiceRoomPopularityBean) obj);
                return;
        }
    }
}
