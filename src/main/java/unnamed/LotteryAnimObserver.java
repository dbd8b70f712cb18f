/*
 * LiveData observer for LotteryAnimPresenter. Mode 0 schedules a mode-1 LotteryAnimRunnable three
 * seconds later. Any other mode posts a mode-0 LotteryAnimRunnable at once while results are
 * queued, or clears the playing flag when the queue is empty.
 */
package unnamed;

import androidx.lifecycle.Observer;

import cybemex.project.common.architecture.EmptyRenderIntent;
import cybemex.project.common.exhibition.lottery.presenter.LotteryAnimPresenter;

public final class LotteryAnimObserver implements Observer {

    public final int mode;
    public final LotteryAnimPresenter presenter;

    public LotteryAnimObserver(LotteryAnimPresenter lotteryAnimPresenter, int i) {
        this.mode = i;
        this.presenter = lotteryAnimPresenter;
    }

    @Override // androidx.lifecycle.Observer
    public final void onChanged(Object obj) {
        switch (this.mode) {
            case 0:
                EmptyRenderIntent emptyRenderIntent = (EmptyRenderIntent) obj;
                // 3000L is the delay in milliseconds; the cast above serves only as a type check.
                this.presenter.handler.postDelaySafely(new LotteryAnimRunnable(this.presenter, 1), 3000L);
                return;
            default:
                EmptyRenderIntent emptyRenderIntent2 = (EmptyRenderIntent) obj;
                LotteryAnimPresenter lotteryAnimPresenter = this.presenter;
                // An empty queue sets isPlaying to false and posts nothing.
                if (lotteryAnimPresenter.pendingResults.size() > 0) {
                    lotteryAnimPresenter.handler.postSafely(new LotteryAnimRunnable(lotteryAnimPresenter, 0));
                    return;
                } else {
                    lotteryAnimPresenter.isPlaying = false;
                    return;
                }
        }
    }
}
