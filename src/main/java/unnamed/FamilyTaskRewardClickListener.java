/*
 * Click listener that passes the dialog and the clicked View to a static handler on
 * FamilyTaskRewardDialog. Type 0 claims the reward and any other type dismisses the dialog.
 */
package unnamed;

import android.view.View;

import com.cybemex.family.dialog.FamilyTaskRewardDialog;

public final class FamilyTaskRewardClickListener implements View.OnClickListener {
    public final int type;
    public final FamilyTaskRewardDialog dialog;

    public FamilyTaskRewardClickListener(FamilyTaskRewardDialog familyTaskRewardDialog, int i) {
        this.type = i;
        this.dialog = familyTaskRewardDialog;
    }

    @Override
    public final void onClick(View view) {
        int i = this.type;
        FamilyTaskRewardDialog familyTaskRewardDialog = this.dialog;
        switch (i) {
            case 0:
                FamilyTaskRewardDialog.claimReward(familyTaskRewardDialog, view);
                return;
            // Every type other than 0 ends up here.
            default:
                FamilyTaskRewardDialog.dismissDialog(familyTaskRewardDialog, view);
                return;
        }
    }
}
