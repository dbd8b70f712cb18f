/*
 * Click listener for FamilyJoinLimitDialog. It passes the dialog and the clicked View to one of
 * five static handlers on the dialog class. Types 0 to 3 pick close, confirm, level and check, in
 * that order.
 */
package unnamed;

import android.view.View;

import com.cybemex.family.dialog.FamilyJoinLimitDialog;

public final class FamilyJoinLimitClickListener implements View.OnClickListener {
    public final int type;
    public final FamilyJoinLimitDialog dialog;

    public FamilyJoinLimitClickListener(FamilyJoinLimitDialog familyJoinLimitDialog, int i) {
        this.type = i;
        this.dialog = familyJoinLimitDialog;
    }

    @Override
    public final void onClick(View view) {
        int i = this.type;
        FamilyJoinLimitDialog familyJoinLimitDialog = this.dialog;
        switch (i) {
            case 0:
                FamilyJoinLimitDialog.onCloseClick(familyJoinLimitDialog, view);
                return;
            case 1:
                FamilyJoinLimitDialog.onConfirmClick(familyJoinLimitDialog, view);
                return;
            case 2:
                FamilyJoinLimitDialog.onLevelClick(familyJoinLimitDialog, view);
                return;
            case 3:
                FamilyJoinLimitDialog.onCheckClick(familyJoinLimitDialog, view);
                return;
            // Every type outside 0 to 3, negative ones included, ends up in onOptionClick.
            default:
                FamilyJoinLimitDialog.onOptionClick(familyJoinLimitDialog, view);
                return;
        }
    }
}
