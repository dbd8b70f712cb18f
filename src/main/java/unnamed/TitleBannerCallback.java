/*
 * Adapter for an FM title view's pendant banner and room-decoration requests. A banner click
 * passes the clicked pendant item and its position to onPendantItemSelected. An API result goes to
 * the decoration handler for kind 0 or to the pendant handler for any other kind.
 */
package unnamed;

import com.mirezo.action.ApiResult;
import com.youth.banner.listener.OnBannerListener;

import cybemex.project.common.effect.room.RoomDecorationBean;
import cybemex.project.common.effect.room.RoomPendantBean;
import cybemex.project.fmroom.ui.FMTitleView;

public final class TitleBannerCallback implements ApiResult, OnBannerListener {

    public final int kind;
    public final FMTitleView view;

    public TitleBannerCallback(FMTitleView fMTitleView, int kind) {
        this.kind = kind;
        this.view = fMTitleView;
    }

    @Override
    public void OnBannerClick(Object obj, int position) {
        FMTitleView.onPendantItemSelected(this.view, (RoomPendantBean.RoomItem) obj, position);
    }

    @Override
    public void onResult(Exception exc, Object obj) {
        switch (this.kind) {
            case 0: FMTitleView.onRoomDecorationLoaded(this.view, (RoomDecorationBean) obj, exc); return;
            default: FMTitleView.onRoomPendantLoaded(this.view, (RoomPendantBean) obj, exc); return;
        }
    }
}
