/*
 * Receives the seat-decoration list for VoiceGuestDecorPresenter. A parsed manifest has its
 * entries marked against selectedType and is stored in the presenter's crownInfo, then a
 * GuestDecorRunnable with code 1 is posted. An unparsable body posts code 0 instead. Failures and
 * errors are ignored.
 */
package cybemex.project.voice.presenter;

import com.norvenex.transport.RequestTaskCallBack;

import java.util.List;

import cybemex.project.common.effect.seat.SeatDecorationBean;
import cybemex.project.common.effect.seat.VoiceSeatDecorationManifest;
import cybemex.project.common.tool.GsonTurnToolKit;

class SeatDecorationRequestCallBack implements RequestTaskCallBack {
    public SeatDecorationRequestCallBack(VoiceGuestDecorPresenter target, String temp) {
        presenter = target;
        selectedType = temp;
    }

    final VoiceGuestDecorPresenter presenter;
    private final String selectedType;

    @Override
    public void onSuccess(String data) {
        VoiceSeatDecorationManifest manifest = GsonTurnToolKit.fromJsonOrFastjson(VoiceSeatDecorationManifest.class, data);
        if (manifest == null) {
            presenter.handler.postSafely(new GuestDecorRunnable(this, 0));
            return;
        }
        List<SeatDecorationBean> seat_d_s = manifest.seat_d_s;
        // Selection is marked before the list is stored, so the posted runnable sees it already
        // set.
        VoiceGuestDecorPresenter.markSelected(selectedType, seat_d_s);
        presenter.crownInfo.setGuestDecorItems(seat_d_s);
        presenter.handler.postSafely(new GuestDecorRunnable(this, 1));

    }

    @Override
    public void onFailed(int code, String error) {

    }

    @Override
    public void onError(Exception e) {

    }
}
