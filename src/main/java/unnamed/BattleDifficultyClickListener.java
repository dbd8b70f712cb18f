/*
 * Forwards clicks from the battle lobby difficulty dialog's buttons to the dialog's static
 * handlers, with the int fixed at construction choosing which handler runs.
 */
package unnamed;

import android.view.View;

import cybemex.project.hig.battle.dialog.BattleLobbyDifficultyDialog;

public final class BattleDifficultyClickListener implements View.OnClickListener {
    public final int clickType;
    public final BattleLobbyDifficultyDialog dialog;

    public BattleDifficultyClickListener(BattleLobbyDifficultyDialog dialog, int i) {
        this.clickType = i;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View view) {
        // 0 closes, 1 cancels and 2 confirms. Every other value, including negatives and anything
        // from 3 up, falls to onReadOnlyConfirmClick. Each handler gets the stored dialog and the
        // clicked view.
        switch (this.clickType) {
            case 0:
                BattleLobbyDifficultyDialog.onCloseClick(this.dialog, view);
                return;
            case 1:
                BattleLobbyDifficultyDialog.onCancelClick(this.dialog, view);
                return;
            case 2:
                BattleLobbyDifficultyDialog.onConfirmClick(this.dialog, view);
                return;
            default:
                BattleLobbyDifficultyDialog.onReadOnlyConfirmClick(this.dialog, view);
                return;
        }
    }
}
