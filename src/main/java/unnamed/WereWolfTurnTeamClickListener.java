/*
 * A click listener for a WereWolfTurnTeamMatchDailog: kind 0 runs the start-merge handler, and any
 * other kind runs the continue handler. Each handler gets the dialog and the clicked view.
 */
package unnamed;

import android.view.View;

import cybemex.werewolf.dialog.WereWolfTurnTeamMatchDailog;

public final class WereWolfTurnTeamClickListener implements View.OnClickListener {

    public final int kind;
    public final WereWolfTurnTeamMatchDailog dialog;

    @Override
    public final void onClick(View v) {
        switch (kind) {
            case 0:
                WereWolfTurnTeamMatchDailog.onStartMergeClick(dialog, v);
                break;
            default:
                WereWolfTurnTeamMatchDailog.onContinueClick(dialog, v);
        }
    }

    public WereWolfTurnTeamClickListener(WereWolfTurnTeamMatchDailog dialog, int kind) {
        this.kind = kind;
        this.dialog = dialog;
    }
}
