package unnamed;

import android.view.View;

import com.cybemex.family.FamilyApproveDetailActivity;

import cybemex.project.common.activity.PersonalInfoActivity;
import cybemex.project.common.manager.FamilyApiManager;

/**
 * Click handler for the approval screen. 0 closes, 1 ignores (the ignore button), 2 approves (the
 * approve button), and any other value opens the applicant's profile.
 */
public final class FamilyApproveClickListener implements View.OnClickListener {
    public final int type;
    public final FamilyApproveDetailActivity activity;

    public FamilyApproveClickListener(FamilyApproveDetailActivity familyApproveDetailActivity, int i) {
        this.type = i;
        this.activity = familyApproveDetailActivity;
    }

    @Override
    public final void onClick(View view) {
        int i = this.type;
        FamilyApproveDetailActivity familyApproveDetailActivity = this.activity;
        switch (i) {
            case 0:
                familyApproveDetailActivity.finish();
                return;
            case 1:
                {
                    // From here on, detail must be non-null. Only case 0 avoids reading it.
                    String userId = familyApproveDetailActivity.model.userId;
                    // The callback tag is 0 for ignore and 1 for approve, so the result handler
                    // can tell them apart.
                    FamilyApiManager.rejectApply(new FamilyApproveResultCallback(familyApproveDetailActivity, 0), userId);
                    return;
                }
            case 2:
                {
                    String userId = familyApproveDetailActivity.model.userId;
                    FamilyApiManager.approveApply(new FamilyApproveResultCallback(familyApproveDetailActivity, 1), userId);
                    return;
                }
            default:
                PersonalInfoActivity.Launch(familyApproveDetailActivity, familyApproveDetailActivity.model.userId);
                return;
        }
    }
}
