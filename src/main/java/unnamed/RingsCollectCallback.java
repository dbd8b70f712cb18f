/*
 * API callback for the ring collection screen that posts each result to the UI thread as a
 * MultiActionRunnable2, passing the error along unchanged. Mode 0 carries ring level info as
 * runnable mode 9. Any other mode carries the ring collection as runnable mode 10.
 */
package unnamed;

import com.mirezo.action.ApiResult;

import cybemex.couple.ring.RingsCollectActivity;
import cybemex.couple.ring.model.RingCollection;
import cybemex.couple.ring.model.RingLevelInfo;
import cybemex.project.common.activity.SafeActivity;

public final class RingsCollectCallback implements ApiResult {

    public final int mode;

    public final RingsCollectActivity activity;

    public RingsCollectCallback(RingsCollectActivity ringsCollectActivity, int mode) {
        this.mode = mode;
        this.activity = ringsCollectActivity;
    }

    @Override
    public final void onResult(Exception exc, Object obj) {
        SafeActivity safeActivity = this.activity;
        switch (this.mode) {
            case 0:
                safeActivity.runOnUiThreadSafely(new MultiActionRunnable2(exc, 9, (RingLevelInfo) obj, safeActivity));
                return;
            default:
                // The argument order differs from mode 9: here the activity comes before the
                // result.
                safeActivity.runOnUiThreadSafely(new MultiActionRunnable2(exc, 10, safeActivity, (RingCollection) obj));
                return;
        }
    }
}
