/*
 * Click listener for a battle lobby mode dialog that forwards the clicked view to the dialog's
 * close handler or its confirm handler, chosen by a mode fixed at construction.
 */
package unnamed;

import android.view.View;

import cybemex.project.hig.battle.dialog.BattleLobbyModeDialog;

public final class BattleLobbyModeClickListener implements View.OnClickListener {
    public final int mode;
    public final BattleLobbyModeDialog dialog;

    public BattleLobbyModeClickListener(BattleLobbyModeDialog dialog, int mode) {
        this.mode = mode;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View v) {
        // Only 0 maps to close; any other mode, not just 1, confirms.
        switch (this.mode) {
            case 0:
                BattleLobbyModeDialog.onCloseClicked(dialog, v);
                return;
            default:
                BattleLobbyModeDialog.onConfirmClicked(dialog, v);
                return;
        }
    }
}
