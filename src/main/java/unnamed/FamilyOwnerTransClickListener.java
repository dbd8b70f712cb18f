/*
 * Routes clicks in FamilyOwnerTransConfirmDialog to its sure or cancel handler, so a single
 * listener class covers both.
 */
package unnamed;

import android.view.View;

import com.cybemex.family.dialog.FamilyOwnerTransConfirmDialog;

public final class FamilyOwnerTransClickListener implements View.OnClickListener {

    public final int kind;
    public final FamilyOwnerTransConfirmDialog dialog;

    public FamilyOwnerTransClickListener(FamilyOwnerTransConfirmDialog familyOwnerTransConfirmDialog, int i) {
        this.kind = i;
        this.dialog = familyOwnerTransConfirmDialog;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        // Kind 0 means sure; every other kind, negatives included, means cancel. The clicked view
        // is passed through.
        switch (this.kind) {
            case 0:
                this.dialog.handleSureClick(view);
                return;
            default:
                this.dialog.handleCancelClick(view);
                return;
        }
    }
}
