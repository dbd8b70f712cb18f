/*
 * Receives an ApiResult for MedalActivity and posts the follow-up to the UI through
 * runOnUiThreadSafely.
 */
package unnamed;

import com.mirezo.action.ApiResult;

import cybemex.project.common.activity.SafeActivity;
import cybemex.project.common.effect.medal.MedalActivity;
import cybemex.project.common.effect.medal.NMedalSortBean;

public final class MedalSortResultCallback implements ApiResult {
    public final int resultType;
    public final MedalActivity activity;

    public MedalSortResultCallback(MedalActivity activity, int i) {
        this.resultType = i;
        this.activity = activity;
    }

    @Override
    public final void onResult(Exception exception, Object object) {
        SafeActivity activity = this.activity;
        // Nonzero types post DispatchRunnable19 case 5 with only the exception. Type 0 casts the
        // result to NMedalSortBean and posts CaseRunnable case 24 with both the exception and the
        // bean.
        if (this.resultType != 0) {
            activity.runOnUiThreadSafely(new DispatchRunnable19(5, exception, activity));
        } else {
            // The cast runs before the post, so a result of another type throws on the callback's
            // thread. A null result casts without error.
            NMedalSortBean bean = (NMedalSortBean) object;
            activity.runOnUiThreadSafely(new CaseRunnable(activity, 24, exception, bean));
        }
    }
}
