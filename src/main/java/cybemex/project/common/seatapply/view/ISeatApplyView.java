package cybemex.project.common.seatapply.view;

import cybemex.project.common.architecture.RenderIntent;
import cybemex.project.common.architecture.RenderView;
import cybemex.project.common.seatapply.render.SeatApplyViewRenderData;

public interface ISeatApplyView extends RenderView<SeatApplyViewRenderData> {

    /**
     * The presenter observes this in onAttach, so it must be set before attachView runs.
     */
    public RenderIntent getRenderIntent();
}
