/*
 * Focus-change listener for a FamilyJoinLimitDialog. Selector 0 forwards the view and focus flag
 * to the static onPopFocusChange, and any other value to onLevelFocusChange; both take the dialog
 * as first argument.
 */
package unnamed;

import android.view.View;

import com.cybemex.family.dialog.FamilyJoinLimitDialog;

public final class FamilyJoinLimitFocusListener implements View.OnFocusChangeListener {
    public final int selector;
    public final FamilyJoinLimitDialog dialog;

    public FamilyJoinLimitFocusListener(FamilyJoinLimitDialog familyJoinLimitDialog, int i) {
        this.selector = i;
        this.dialog = familyJoinLimitDialog;
    }

    @Override
    public final void onFocusChange(View view, boolean z) {
        switch (this.selector) {
            case 0:
                FamilyJoinLimitDialog.onPopFocusChange(this.dialog, view, z);
                return;
            default:
                FamilyJoinLimitDialog.onLevelFocusChange(this.dialog, view, z);
                return;
        }
    }
}
