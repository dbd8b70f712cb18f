package unnamed;

import cybemex.project.common.exhibition.gift.giftboard.GiftBoardView;

/**
 * The order of checks matters: 0 slides in, 1 moves, 2 adds to the count, and any other type shows
 * the board.
 */
public final class GiftBoardRunnable implements Runnable {

    public final int type;
    public final GiftBoardView boardView;

    public GiftBoardRunnable(GiftBoardView giftBoardView, int i) {
        this.type = i;
        this.boardView = giftBoardView;
    }

    @Override // java.lang.Runnable
    public final void run() {
        int i = this.type;
        if (i == 0) {
            GiftBoardView.invokeSlideIn(this.boardView);
        } else if (i == 1) {
            GiftBoardView.invokeMoveTo(this.boardView);
        } else if (i != 2) {
            GiftBoardView.invokeShow(this.boardView);
        } else {
            GiftBoardView.invokeAddCount(this.boardView);
        }
    }
}
