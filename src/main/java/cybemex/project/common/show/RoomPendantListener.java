/*
 * Relays room pendant events to a LiveVideoRoomViewUI. As an ApiResult it passes a loaded
 * RoomPendantBean to postRoomPendant, and as a banner listener it reports each click through
 * postPendantClick.
 */
package cybemex.project.common.show;

import com.mirezo.action.ApiResult;
import com.youth.banner.listener.OnBannerListener;

import cybemex.project.common.effect.room.RoomPendantBean;

//房间挂角监听
public final class RoomPendantListener implements OnBannerListener<RoomPendantBean.RoomItem>, ApiResult {
    public final LiveVideoRoomViewUI viewUI;

    public RoomPendantListener(final LiveVideoRoomViewUI viewUI) {
        super();
        this.viewUI = viewUI;
    }

    @Override
    public void onResult(Exception exception, Object result) {
        final RoomPendantBean bean = (RoomPendantBean) result;
        // The bean is posted only when no exception was reported and a result is present; a failed
        // or empty result is dropped.
        if (exception == null && bean != null) {
            viewUI.postRoomPendant(bean);
        }
    }

    @Override
    public void OnBannerClick(RoomPendantBean.RoomItem o, int position) {
        final RoomPendantBean.RoomItem item = (RoomPendantBean.RoomItem) o;
        viewUI.postPendantClick();
    }
}
