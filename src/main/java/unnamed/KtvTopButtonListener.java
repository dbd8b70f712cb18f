/*
 * Lets one object serve a KTVTopButtonView both as banner click listener and as the result
 * callback of a pendant request. Each event goes to a static KTVTopButtonView method with the
 * stored view.
 */
package unnamed;

import com.mirezo.action.ApiResult;
import com.youth.banner.listener.OnBannerListener;

import cybemex.project.common.effect.room.RoomPendantBean;
import cybemex.project.voice.ktv.KTVTopButtonView;

public final class KtvTopButtonListener implements ApiResult, OnBannerListener {
   public final KTVTopButtonView view;

   public KtvTopButtonListener(KTVTopButtonView view) {
      this.view = view;
   }

   @Override
   public void OnBannerClick(Object data, int position) {
      // data is cast to RoomItem without a check, so the banner must hold RoomItem entries.
      KTVTopButtonView.onBannerItemClick(this.view, (RoomPendantBean.RoomItem)data, position);
   }

   @Override
   public void onResult(Exception e, Object result) {
      // result is cast to RoomPendantBean; a null result passes the cast, and the exception is
      // handed over last.
      KTVTopButtonView.onPendantResult(this.view, (RoomPendantBean)result, e);
   }
}
