/*
 * Declares a guest decoration view that renders VoiceGuestDecorViewRenderData, exposes a selection
 * intent carrying GuestDecorRenderIntent values, and takes a click listener for its back action.
 */
package cybemex.project.voice.view;

import android.view.View;

import cybemex.project.common.architecture.RenderData;
import cybemex.project.common.architecture.RenderIntent;
import cybemex.project.common.architecture.RenderView;
import cybemex.project.fmroom.render.VoiceGuestDecorViewRenderData;
import cybemex.project.fmroom.view.intentmodel.GuestDecorRenderIntent;

public interface IVoiceGuestDecorView extends RenderView<VoiceGuestDecorViewRenderData> {

    RenderIntent<GuestDecorRenderIntent> renderSelectIntent();

    /**
     * Takes the view's own VoiceGuestDecorViewRenderData, the type argument of RenderView.
     */
    @Override
    void render(VoiceGuestDecorViewRenderData data);

    void backClickListener(View.OnClickListener listener);
}
