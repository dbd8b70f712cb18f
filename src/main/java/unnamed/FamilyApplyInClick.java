/*
 * Click listener for FamilyApplyInDialog that sends mode 0 to the cancel handler and every other
 * mode to submit.
 */
package unnamed;

import android.view.View;

import com.cybemex.family.dialog.FamilyApplyInDialog;

public final class FamilyApplyInClick implements View.OnClickListener {

    public final int mode;

    public final FamilyApplyInDialog dialog;

    public FamilyApplyInClick(FamilyApplyInDialog familyApplyInDialog, int i) {
        mode = i;
        dialog = familyApplyInDialog;
    }

    @Override
    public final void onClick(View view) {
        // An unknown mode, such as 2, submits rather than cancels, because default covers it.
        switch (mode) {
            case 0:
                FamilyApplyInDialog.onCancelClick(dialog, view);
                break;
            default:
                FamilyApplyInDialog.onSubmitClick(dialog, view);
                break;
        }
    }
}
