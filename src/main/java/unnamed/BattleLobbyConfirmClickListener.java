/*
 * Routes clicks from several views of a BattleLobbyConfirmDialog to the dialog's static handlers.
 * Each button gets its own listener instance, and the action code fixed at construction decides
 * which handler receives the dialog and the clicked view.
 */
package unnamed;

import android.view.View;

import cybemex.project.hig.battle.dialog.BattleLobbyConfirmDialog;

public final class BattleLobbyConfirmClickListener implements View.OnClickListener {
    public final int action;
    public final BattleLobbyConfirmDialog dialog;

    public BattleLobbyConfirmClickListener(BattleLobbyConfirmDialog dialog, int action) {
        this.action = action;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View view) {
        switch (action) {
            case 0:
                BattleLobbyConfirmDialog.onCancelClick(dialog, view);
                break;
            case 1:
                BattleLobbyConfirmDialog.onDismissClick(dialog, view);
                break;
            case 2:
                BattleLobbyConfirmDialog.onConfirmClick(dialog, view);
                break;
            case 3:
                BattleLobbyConfirmDialog.onCancelButtonClick(dialog, view);
                break;
            // Any code outside 0 to 3 goes to onPromptConfirmClick, so 4 and every higher code
            // behave alike.
            default:
                BattleLobbyConfirmDialog.onPromptConfirmClick(dialog, view);
                break;
        }
    }
}
