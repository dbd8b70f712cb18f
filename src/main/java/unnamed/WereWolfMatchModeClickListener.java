/*
 * One click listener class for three controls of a werewolf match-mode dialog. The kind set at
 * construction selects the room-match, team-match or close handler, each a static dialog method
 * given the dialog and the clicked view.
 */
package unnamed;

import android.view.View;

import cybemex.werewolf.dialog.WereWolfMatchModeDialog;

public final class WereWolfMatchModeClickListener implements View.OnClickListener {
    public final WereWolfMatchModeDialog dialog;
    public final int kind;

    public WereWolfMatchModeClickListener(WereWolfMatchModeDialog wereWolfMatchModeDialog, int i) {
        this.kind = i;
        this.dialog = wereWolfMatchModeDialog;
    }

    @Override
    public final void onClick(View view) {
        int i = this.kind;
        // Kinds 0 and 1 are matched exactly; 2 and every other value, including out-of-range ones,
        // fall to onCloseClick.
        switch (i) {
            case 0:
                WereWolfMatchModeDialog.onRoomMatchClick(this.dialog, view);
                return;
            case 1:
                WereWolfMatchModeDialog.onTeamMatchClick(this.dialog, view);
                return;
            default:
                WereWolfMatchModeDialog.onCloseClick(this.dialog, view);
                return;
        }
    }
}
