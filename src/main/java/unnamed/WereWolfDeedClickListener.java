/*
 * Click routing for the werewolf deed dialog. Index 0 handles buy, 1 handles change, and any other
 * value handles cancel.
 */
package unnamed;

import android.view.View;

import cybemex.werewolf.dialog.WereWolfDeedDialog;

public final class WereWolfDeedClickListener implements View.OnClickListener {
    public final WereWolfDeedDialog dialog;
    public final int caseIndex;

    public WereWolfDeedClickListener(WereWolfDeedDialog werewolfDeedDialog, int i) {
        this.caseIndex = i;
        this.dialog = werewolfDeedDialog;
    }

    @Override
    public final void onClick(View view) {
        // Each handler is static and gets the dialog with the clicked view, so it acts on the
        // instance captured at construction.
        switch (this.caseIndex) {
            case 0:
                WereWolfDeedDialog.onBuyClick(this.dialog, view);
                return;
            case 1:
                WereWolfDeedDialog.onChangeClick(this.dialog, view);
                return;
            default:
                WereWolfDeedDialog.onCancelClick(this.dialog, view);
                return;
        }
    }
}
