/*
 * Runs one of three WereWolfGameTitleView steps as a posted Runnable: kind 0 refreshes the own
 * rank from cache, kind 1 enables liking, any other kind resets change-owner enabling.
 */
package unnamed;

import cybemex.werewolf.view.WereWolfGameTitleView;

public final class WereWolfGameTitleTask implements Runnable {
    public final int $kind;
    public final WereWolfGameTitleView view;

    public WereWolfGameTitleTask(WereWolfGameTitleView view, int kind) {
        this.$kind = kind;
        this.view = view;
    }

    @Override
    public final void run() {
        switch (this.$kind) {
            case 0: {
                WereWolfGameTitleView.refreshOwnRankFromCache(this.view);
                return;
            }
            case 1: {
                WereWolfGameTitleView.enableLike(this.view);
                return;
            }
            default: {
            }
        }

        WereWolfGameTitleView.resetChangeOwnerEnabled(this.view);
    }
}
