/*
 * Click handler for the two-choice pop window on the family settings screen. Kinds 0 and 1 send
 * join policy 2 or 1 through FamilyApiManager, reusing the activity's current minimum level and
 * popularity, with a FamilySettingCallback tagged 4 or 5 to receive the reply. Any other kind
 * opens FamilyJoinLimitDialog with those same two values. Every branch then dismisses the pop
 * window.
 */
package unnamed;

import android.view.View;

import com.cybemex.family.FamilySettingActivity;
import com.cybemex.family.dialog.FamilyJoinLimitDialog;

import cybemex.project.common.hint.SafePopWindow;
import cybemex.project.common.manager.FamilyApiManager;
import cybemex.project.voice.popwindow.ChooseTwoPopWindow;

public final class FamilySettingPopClickListener implements View.OnClickListener {
    public final int kind;
    public final FamilySettingActivity activity;
    public final ChooseTwoPopWindow popWindow;

    public FamilySettingPopClickListener(FamilySettingActivity familySettingActivity, ChooseTwoPopWindow chooseTwoPopWindow, int i) {
        this.kind = i;
        this.activity = familySettingActivity;
        this.popWindow = chooseTwoPopWindow;
    }

    @Override
    public final void onClick(View view) {
        int i = this.kind;
        // Only dismiss is called on the window, so its SafePopWindow supertype is enough here.
        SafePopWindow safePopWindow = this.popWindow;
        FamilySettingActivity familySettingActivity = this.activity;
        switch (i) {
            case 0:
                FamilyApiManager.setJoinPolicy(2, familySettingActivity.joinPolicyMinLevel, familySettingActivity.joinPolicyMinPop, new FamilySettingCallback(familySettingActivity, 4));
                safePopWindow.dismiss();
                return;
            case 1:
                FamilyApiManager.setJoinPolicy(1, familySettingActivity.joinPolicyMinLevel, familySettingActivity.joinPolicyMinPop, new FamilySettingCallback(familySettingActivity, 5));
                safePopWindow.dismiss();
                return;
            default:
                // The dialog takes popularity before level, which is the reverse of the order
                // setJoinPolicy uses.
                new FamilyJoinLimitDialog(familySettingActivity, familySettingActivity.joinPolicyMinPop, familySettingActivity.joinPolicyMinLevel).show();
                safePopWindow.dismiss();
                return;
        }
    }
}
