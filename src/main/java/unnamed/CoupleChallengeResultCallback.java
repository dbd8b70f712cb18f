/*
 * Receives API results for a CoupleChallengerFragment. On success it posts follow-up work to the
 * fragment as a runnable instead of running it in the callback. type chooses which result class
 * obj is expected to be and what gets posted.
 */
package unnamed;

import com.garteria.ToastToolKit;
import com.mirezo.action.ApiResult;

import cybemex.couple.fragment.CoupleChallengerFragment;
import cybemex.couple.model.CoupleChallengeListResult;
import cybemex.project.common.model.couple.CoupleInfoResult;

public final class CoupleChallengeResultCallback implements ApiResult {
    public final int type;
    public final CoupleChallengerFragment fragment;

    public CoupleChallengeResultCallback(CoupleChallengerFragment coupleChallengerFragment, int i) {
        this.type = i;
        this.fragment = coupleChallengerFragment;
    }

    @Override
    public final void onResult(Exception exc, Object obj) {
        switch (this.type) {
            case 0:
                // obj is cast before exc is checked; a null obj on error passes the cast, because
                // casting null never throws.
                CoupleChallengeListResult coupleChallengeListResult = (CoupleChallengeListResult) obj;
                if (exc == null) {
                    this.fragment.post(new DispatchRunnable5(22, this.fragment, coupleChallengeListResult));
                    return;
                } else {
                    // On failure the exception message is shown as a toast and nothing is posted.
                    ToastToolKit.showSafe(exc.getMessage());
                    return;
                }
            case 1:
                CoupleInfoResult coupleInfoResult = (CoupleInfoResult) obj;
                if (exc == null) {
                    // The result comes before the fragment here, the reverse of type 0. An error
                    // in this branch is dropped with no toast.
                    this.fragment.post(new DispatchRunnable5(21, coupleInfoResult, this.fragment));
                    return;
                }
                return;
            default:
                if (exc == null) {
                    // DispatchRunnable10 receives only the fragment and 0, so no result data
                    // reaches it; errors are toasted as in type 0.
                    this.fragment.post(new DispatchRunnable10(this.fragment, 0));
                    return;
                } else {
                    ToastToolKit.showSafe(exc.getMessage());
                    return;
                }
        }
    }
}
