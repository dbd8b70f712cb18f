/*
 * Receives API results for the couple-relieve fragment. Instead of acting inside onResult, it
 * hands the follow-up work to the fragment's post, choosing a runnable by kind.
 */
package unnamed;

import com.mirezo.action.ApiResult;

import cybemex.couple.fragment.CoupleRelieveFragment;
import cybemex.project.common.activity.SafeFragment;
import cybemex.project.common.model.couple.CoupleInfoResult;

public final class CoupleRelieveApiCallback implements ApiResult {
    // Selects which variant this instance runs.
    public final int kind;
    public final CoupleRelieveFragment fragment;

    public CoupleRelieveApiCallback(CoupleRelieveFragment coupleRelieveFragment, int i) {
        this.kind = i;
        this.fragment = coupleRelieveFragment;
    }

    @Override
    public final void onResult(Exception error, Object result) {
        // Kind 0 casts result to CoupleInfoResult and posts an IndexedRunnable with index 28.
        // Kinds 1 to 3 pass only the error to a CoupleRelieveTask of the same variant number, and
        // any other kind maps to variant 0. Example: kind 2 posts CoupleRelieveTask(fragment,
        // error, 2), and kind 7 posts variant 0.
        switch (this.kind) {
            case 0:
                CoupleInfoResult coupleInfoResult = (CoupleInfoResult) result;
                // In this variant the error is dropped and only the cast result is passed on, null
                // or not. The cast throws ClassCastException only for a non-null result of another
                // type.
                SafeFragment safeFragment = this.fragment;
                safeFragment.post(new IndexedRunnable(28, safeFragment, coupleInfoResult));
                return;
            case 1:
                CoupleRelieveFragment coupleRelieveFragment2 = this.fragment;
                coupleRelieveFragment2.post(new CoupleRelieveTask(coupleRelieveFragment2, error, 1));
                return;
            case 2:
                CoupleRelieveFragment coupleRelieveFragment3 = this.fragment;
                coupleRelieveFragment3.post(new CoupleRelieveTask(coupleRelieveFragment3, error, 2));
                return;
            case 3:
                CoupleRelieveFragment coupleRelieveFragment4 = this.fragment;
                coupleRelieveFragment4.post(new CoupleRelieveTask(coupleRelieveFragment4, error, 3));
                return;
            default:
                CoupleRelieveFragment coupleRelieveFragment = this.fragment;
                coupleRelieveFragment.post(new CoupleRelieveTask(coupleRelieveFragment, error, 0));
                return;
        }
    }
}
