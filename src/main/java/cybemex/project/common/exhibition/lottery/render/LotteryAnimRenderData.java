/*
 * Render data for the lottery animation. The show variant carries the LotteryResult to display,
 * and the finish variant carries nothing; LotteryAnimViewImpl.render branches on the subclass it
 * receives.
 */
package cybemex.project.common.exhibition.lottery.render;

import cybemex.project.common.architecture.RenderData;
import cybemex.project.common.model.LotteryResult;

public class LotteryAnimRenderData implements RenderData {

    public static class LotteryAnimShowRenderData extends LotteryAnimRenderData {

        private LotteryResult result;

        public LotteryAnimShowRenderData(LotteryResult result) {
            this.result = result;
        }

        public final LotteryResult getResult() {
            return result;
        }
    }

    public static class LotteryAnimFinishRenderData extends LotteryAnimRenderData {

    }
}
