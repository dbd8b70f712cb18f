/*
 * Handles the two buttons of the werewolf master manage dialog. Type 0 calls onBeMasterClick and
 * any other type calls onCancelClick, each with the dialog and the clicked view. The type is fixed
 * at construction, so each button needs its own instance.
 */
package unnamed;

import android.view.View;

import cybemex.werewolf.dialog.WereWolfMasterManageDialog;

public final class MasterManageClickListener implements View.OnClickListener {
    public final int type;
    public final WereWolfMasterManageDialog dialog;

    public MasterManageClickListener(WereWolfMasterManageDialog wereWolfMasterManageDialog, int i) {
        this.type = i;
        this.dialog = wereWolfMasterManageDialog;
    }

    @Override
    public final void onClick(View view) {
        switch (this.type) {
            case 0:
                WereWolfMasterManageDialog.onBeMasterClick(this.dialog, view);
                return;
            default:
                WereWolfMasterManageDialog.onCancelClick(this.dialog, view);
                return;
        }
    }
}
