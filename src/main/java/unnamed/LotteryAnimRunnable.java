/*
 * Runnable that pushes one render step into the lottery animation presenter. Kind 0 shows the next
 * queued result; any other kind renders the finish state.
 */
package unnamed;

import cybemex.project.common.exhibition.lottery.presenter.LotteryAnimPresenter;
import cybemex.project.common.exhibition.lottery.render.LotteryAnimRenderData;
import cybemex.project.common.model.LotteryResult;

public final class LotteryAnimRunnable implements Runnable {
    // 0 shows the next pending result, anything else finishes the animation
    public final int kind;
    public final LotteryAnimPresenter presenter;

    public LotteryAnimRunnable(LotteryAnimPresenter presenter, int kind) {
        this.kind = kind;
        this.presenter = presenter;
    }

    @Override
    public final void run() {
        switch (this.kind) {
            case 0:
                LotteryAnimPresenter lotteryAnimPresenter = this.presenter;
                // remove(0) takes the head of pendingResults, so each run of kind 0 consumes one
                // queued result, in order. At least one result must be queued when this runs.
                lotteryAnimPresenter.render(new LotteryAnimRenderData.LotteryAnimShowRenderData((LotteryResult) lotteryAnimPresenter.pendingResults.remove(0)));
                return;
            default:
                this.presenter.render(new LotteryAnimRenderData.LotteryAnimFinishRenderData());
                return;
        }
    }
}
