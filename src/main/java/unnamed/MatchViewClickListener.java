/*
 * Click listener for a werewolf match view that sends the clicked view to one of three handlers by
 * mode. Mode 0 cancels the merge, 1 shares the game room, and any other value shows the exit
 * confirmation.
 */
package unnamed;

import android.view.View;

import cybemex.werewolf.view.WereWolfMatchView;

public final class MatchViewClickListener implements View.OnClickListener {
    public final int mode;
    public final WereWolfMatchView view;

    public MatchViewClickListener(WereWolfMatchView view, int mode) {
        this.mode = mode;
        this.view = view;
    }

    @Override
    public final void onClick(View v) {
        switch (this.mode) {
            case 0:
                WereWolfMatchView.cancelMergeClick(view, v);
                return;
            case 1:
                WereWolfMatchView.shareGameRoomClick(view, v);
                return;
            default:
                WereWolfMatchView.showExitConfirmClick(view, v);
                return;
        }
    }
}
