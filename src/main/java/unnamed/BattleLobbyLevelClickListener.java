/*
 * Routes clicks on a BattleLobbyLevelDialog button to the dialog's static dismiss or confirm
 * handler, passing the dialog and the clicked view. The type set at construction decides which
 * handler runs.
 */
package unnamed;

import android.view.View;

import cybemex.project.hig.battle.dialog.BattleLobbyLevelDialog;

public final class BattleLobbyLevelClickListener implements View.OnClickListener {
    public final int type;
    public final BattleLobbyLevelDialog dialog;

    public BattleLobbyLevelClickListener(BattleLobbyLevelDialog dialog, int type) {
        this.type = type;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View view) {
        // Only 0 maps to dismiss. Every other type confirms, so an unexpected value acts as
        // confirm.
        switch (this.type) {
            case 0: {
                BattleLobbyLevelDialog.forwardDismiss(this.dialog, view);
                break;
            }
            default: {
                BattleLobbyLevelDialog.forwardConfirm(this.dialog, view);
                break;
            }
        }
    }
}
