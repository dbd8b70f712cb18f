/*
 * Moves an approval API result for the family approve screen onto the activity's UI thread by
 * wrapping the error in a FamilyApproveResultTask. The json payload is not passed on, so only the
 * error, or its absence, reaches the task.
 */
package unnamed;

import com.cybemex.family.FamilyApproveDetailActivity;
import com.mirezo.action.ApiResult;

public final class FamilyApproveResultCallback implements ApiResult {

    public final FamilyApproveDetailActivity activity;
    public final int mode;

    @Override
    public void onResult(Exception e, Object json) {
        // Mode 0 gives the task mode 1, and any other value, such as 1 or 5, gives it mode 0.
        switch (mode) {
            case 0:
                activity.runOnUiThreadSafely(new FamilyApproveResultTask(activity, e, 1));
                return;
            default:
                activity.runOnUiThreadSafely(new FamilyApproveResultTask(activity, e, 0));
                return;
        }
    }

    public FamilyApproveResultCallback(FamilyApproveDetailActivity activity, int mode) {
        this.mode = mode;
        this.activity = activity;
    }
}
