/*
 * Runs one of four GiftBoardView invoke methods, chosen by the type set at construction.
 */
package unnamed;

import cybemex.project.common.exhibition.gift.giftboard.GiftBoardView;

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
        // Type 0 slides in and type 1 moves. Type 2 adds to the count; it is reached through the
        // final else. Any other value, such as 3 or -1, shows the board.
        if (i == 0) {
            this.boardView.invokeSlideIn();
        } else if (i == 1) {
            this.boardView.invokeMoveTo();
        } else if (i != 2) {
            this.boardView.invokeShow();
        } else {
            this.boardView.invokeAddCount();
        }
    }
}
