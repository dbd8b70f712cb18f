/*
 * Handles two clicks on the family members screen, picked by the type fixed at construction. Type
 * 0 opens the approve list screen, and any other type finishes the activity.
 */
package unnamed;

import android.content.Intent;
import android.view.View;

import com.cybemex.family.FamilyApproveListActivity;
import com.cybemex.family.FamilyMembersActivity;

public final class FamilyMembersClickListener implements View.OnClickListener {
    public final int type;
    public final FamilyMembersActivity activity;

    public FamilyMembersClickListener(FamilyMembersActivity familyMembersActivity, int i) {
        this.type = i;
        this.activity = familyMembersActivity;
    }

    @Override
    public final void onClick(View view) {
        switch (this.type) {
            case 0:
                // While the activity's clickBlock flag is set, the click is ignored and no screen
                // is started.
                if (!this.activity.clickBlock) {
                    this.activity.startActivity(new Intent(this.activity, FamilyApproveListActivity.class));
                    break;
                }
                break;
            default:
                int i2 = FamilyMembersActivity.DEFAULT_FLAG;
                this.activity.finish();
                break;
        }
    }
}
