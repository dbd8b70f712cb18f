/*
 * Receives API results for FamilyInfoActivity and hands each one back to the activity through
 * runOnUiThreadSafely. actionId chooses how obj is cast and which runnable wraps it. Some branches
 * filter out failed or out-of-range results before posting anything.
 */
package unnamed;

import com.cybemex.family.FamilyInfoActivity;
import com.mirezo.action.ApiResult;

import cybemex.project.common.family.model.FamilyBackgroundApiResult;
import cybemex.project.common.family.model.FamilyInfoApiResult;

public final class FamilyInfoApiResultCallback implements ApiResult {

    // Selects which result handler onResult() runs.
    public final int actionId;
    public final FamilyInfoActivity activity;

    @Override // com.mirezo.action.ApiResult
    public final void onResult(Exception exc, Object obj) {
        FamilyInfoActivity familyInfoActivity = this.activity;
        switch (this.actionId) {
            case 0:
                // Only the exception is forwarded. obj is ignored, and the runnable is posted
                // whether exc is null or not.
                familyInfoActivity.runOnUiThreadSafely(new TaskRunner(13, familyInfoActivity, exc));
                break;
            case 1:
                FamilyBackgroundApiResult familyBackgroundApiResult = (FamilyBackgroundApiResult) obj;
                // exc is tested first, so current is read only after the call succeeded; a failure
                // or a null current posts nothing.
                if (exc == null && familyBackgroundApiResult.current != null) {
                    familyInfoActivity.runOnUiThreadSafely(new TaskRunner(9, familyInfoActivity, familyBackgroundApiResult));
                }
                break;
            case 2:
                FamilyInfoApiResult familyInfoApiResult = (FamilyInfoApiResult) obj;
                // Case 2 and the default both post FamilyInfoLoadedRunnable with exc and the
                // result. They differ only in the last argument, 1 here and 0 below.
                familyInfoActivity.runOnUiThreadSafely(new FamilyInfoLoadedRunnable(familyInfoActivity, exc, familyInfoApiResult, 1));
                break;
            case 3:
                Integer num = (Integer) obj;
                // Only values from 1 to 999 are posted. For example, 5 is shown, while 0 or 1000
                // are dropped without notice, as is any call with an error.
                if (exc == null && num.intValue() > 0 && num.intValue() < 1000) {
                    familyInfoActivity.runOnUiThreadSafely(new TaskRunner(12, familyInfoActivity, num));
                }
                break;
            default:
                FamilyInfoApiResult familyInfoApiResult2 = (FamilyInfoApiResult) obj;
                familyInfoActivity.runOnUiThreadSafely(new FamilyInfoLoadedRunnable(familyInfoActivity, exc, familyInfoApiResult2, 0));
                break;
        }
    }

    public FamilyInfoApiResultCallback(FamilyInfoActivity familyInfoActivity, int i) {
        this.actionId = i;
        this.activity = familyInfoActivity;
    }
}
