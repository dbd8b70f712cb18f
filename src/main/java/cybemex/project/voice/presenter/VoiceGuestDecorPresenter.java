package cybemex.project.voice.presenter;

import android.text.TextUtils;

import java.util.List;

import cybemex.project.common.architecture.RenderPresenter;
import cybemex.project.common.effect.seat.SeatDecorationBean;
import cybemex.project.common.utils.SafeHandler;
import cybemex.project.fmroom.render.VoiceGuestDecorViewRenderData;
import cybemex.project.fmroom.view.intentmodel.GuestDecorRenderIntent;
import cybemex.project.voice.view.IVoiceGuestDecorView;

public class VoiceGuestDecorPresenter extends RenderPresenter<IVoiceGuestDecorView, VoiceGuestDecorViewRenderData> {

    public VoiceGuestDecorViewRenderData.FMGuestCrownInfoRenderData crownInfo = new VoiceGuestDecorViewRenderData.FMGuestCrownInfoRenderData();
    public SafeHandler handler = new SafeHandler();

    /**
     * Marks the decoration whose type matches as selected; falls back to the
     * "default_empty" entry (or the first one) when nothing matches.
     */
    public static void markSelected(String type, List<SeatDecorationBean> data) {
        if (data != null) {
            boolean hasSelected = false;
            int index = 0;
            for (SeatDecorationBean bean : data) {
                bean.selected = TextUtils.equals(bean.type, type);
                if (bean.selected) {
                    hasSelected = true;
                }
                // If several entries are default_empty, the last one seen sets index, using
                // indexOf's first equal match.
                if ("default_empty".equals(bean.type))
                    index = data.indexOf(bean);
            }
            // Example: with type "gold" and entries [a, default_empty, b], entry 1 is selected.
            // With no default_empty, entry 0 is selected.
            if (!hasSelected && data.size() > 0) {
                data.get(index).selected = true;
            }
        }
    }

    /**
     * Called once the server took the chosen decoration: it becomes the selected one and the list
     * is rendered again.
     */
    public final void setDecorCallback(GuestDecorRenderIntent intent) {
        markSelected(intent.decorName, crownInfo.getGuestDecorItems());
        handler.postSafely(() -> render(crownInfo));
    }

    @Override
    public final void onAttach(IVoiceGuestDecorView view) {
        // Subscribes to selection intents at bind time. onDetach does nothing.
        view.renderSelectIntent().observe(this, new GuestDecorObserver(this));
    }

    @Override
    public final void onDetach(IVoiceGuestDecorView view) {
    }

}
