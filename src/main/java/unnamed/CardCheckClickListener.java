/*
 * Click listener bound to one WereWolfCardCheckDialog that forwards the clicked view to a dialog
 * method picked by the index fixed at construction.
 */
package unnamed;

import android.view.View;

import cybemex.werewolf.dialog.WereWolfCardCheckDialog;

/* Routes a click to one of two card check dialog handlers, chosen by caseIndex. */
public final class CardCheckClickListener implements View.OnClickListener {
    public final int caseIndex;
    public final WereWolfCardCheckDialog dialog;

    public CardCheckClickListener(WereWolfCardCheckDialog dialog, int caseIndex) {
        this.caseIndex = caseIndex;
        this.dialog = dialog;
    }

    @Override // android.view.View.OnClickListener
    public void onClick(View view) {
        int caseIndex = this.caseIndex;
        WereWolfCardCheckDialog wereWolfCardCheckDialog = this.dialog;
        // Index 0 calls onTryUseCheckCard; 1, negatives and any other value fall to
        // onConfirmCheck. Both receive the clicked view exactly as passed in.
        switch (caseIndex) {
            case 0:
                wereWolfCardCheckDialog.onTryUseCheckCard(view);
                return;
            default:
                wereWolfCardCheckDialog.onConfirmCheck(view);
                return;
        }
    }
}
