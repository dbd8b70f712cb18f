/*
 * Receives API results for the relationship dissolution screen. On success it posts follow-up work
 * to the activity's UI thread through runOnUiThreadSafely, and the mode fixed at construction
 * picks which task runs. Modes 0 and 1 send the user to the recharge screen when the call fails.
 * The other modes drop failures without any feedback.
 */
package unnamed;

import com.mirezo.action.ApiResult;

import cybemex.project.common.recharge.RechargeActivity;
import cybemex.relationship.DissolutionRelationshipActivity;
import cybemex.relationship.bean.RelationshipDetailsBean;
import cybemex.relationship.bean.RemoveRequireBean;

public final class DissolutionRelationshipCallback implements ApiResult {

    public final int mode;

    public final DissolutionRelationshipActivity activity;

    public DissolutionRelationshipCallback(DissolutionRelationshipActivity dissolutionRelationshipActivity, int mode) {
        this.mode = mode;
        this.activity = dissolutionRelationshipActivity;
    }

    @Override
    public final void onResult(Exception exc, Object obj) {
        DissolutionRelationshipActivity activity = this.activity;
        switch (this.mode) {
            case 0:
                if (exc == null) {
                    activity.runOnUiThreadSafely(new DissolutionRelationshipTask(activity, 3));
                } else {
                    RechargeActivity.Launch(activity);
                }
                return;
            case 1:
                if (exc == null) {
                    activity.runOnUiThreadSafely(new DissolutionRelationshipTask(activity, 4));
                } else {
                    RechargeActivity.Launch(activity);
                }
                return;
            // The cast runs before the error check, and a null result casts without error.
            case 2: {
                RelationshipDetailsBean bean = (RelationshipDetailsBean) obj;
                if (exc == null) {
                    // The details are stored on the activity before the task is posted, so they
                    // are already in place when task mode 5 runs on the UI thread.
                    activity.details = bean;
                    activity.runOnUiThreadSafely(new DissolutionRelationshipTask(activity, 5));
                }
                return;
            }
            case 3: {
                RemoveRequireBean bean = (RemoveRequireBean) obj;
                if (exc == null) {
                    // This branch posts SwitchRunnable2 mode 6 with the removal bean and the
                    // activity, instead of a DissolutionRelationshipTask.
                    activity.runOnUiThreadSafely(new SwitchRunnable2(6, bean, activity));
                }
                return;
            }
            // Any mode above 3 or below 0 lands here and posts task mode 2.
            default:
                if (exc == null) {
                    activity.runOnUiThreadSafely(new DissolutionRelationshipTask(activity, 2));
                }
                return;
        }
    }
}
