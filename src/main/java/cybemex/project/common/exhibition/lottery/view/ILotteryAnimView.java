/*
 * View contract for the lottery animation: it renders LotteryAnimRenderData and exposes show and
 * finish intents for the presenter to observe.
 */
package cybemex.project.common.exhibition.lottery.view;

import cybemex.project.common.architecture.RenderIntent;
import cybemex.project.common.architecture.RenderView;
import cybemex.project.common.exhibition.lottery.render.LotteryAnimRenderData;

public interface ILotteryAnimView extends RenderView<LotteryAnimRenderData> {
    RenderIntent getShowIntent();

    RenderIntent getFinishIntent();
}
