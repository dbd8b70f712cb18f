/*
 * A Runnable that calls back into FMMultiNoticeView when run, so one class can be posted for two
 * tasks: index 0 runs runDispatchStartState and any other index runs runApplyLotteryConfig, each
 * given the stored view.
 */
package unnamed;

import cybemex.project.fmroom.ui.FMMultiNoticeView;

public final class FMMultiNoticeRunnable implements Runnable {
    public final int index;
    public final FMMultiNoticeView view;

    public FMMultiNoticeRunnable(FMMultiNoticeView fMMultiNoticeView, int i) {
        this.index = i;
        this.view = fMMultiNoticeView;
    }

    @Override
    public final void run() {
        switch (this.index) {
            case 0:
                FMMultiNoticeView.runDispatchStartState(this.view);
                return;
            default:
                FMMultiNoticeView.runApplyLotteryConfig(this.view);
                return;
        }
    }
}
