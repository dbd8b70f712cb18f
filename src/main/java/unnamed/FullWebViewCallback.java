/*
 * Relays two kinds of asynchronous result back to the held web activity. Each onResult overload
 * wraps its arguments in a runnable object and hands it to the activity's runOnUiThreadSafely, so
 * the follow-up work is scheduled through that activity and not run directly on the caller's
 * thread.
 */
package unnamed;

import com.mirezo.action.ApiResult;

import cybemex.project.common.activity.SafeActivity;
import cybemex.project.common.model.couple.CoupleInfoResult;
import cybemex.project.common.web.FullWebViewActivity;
import cybemex.project.common.web.WebDecorGpuSender;

public final class FullWebViewCallback implements ApiResult, WebDecorGpuSender.ResultCallback
{
    public final FullWebViewActivity activity;

    public FullWebViewCallback(final FullWebViewActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onResult(final String s, final String s2, final String s3) {
        final SafeActivity safeActivity = this.activity;
        // The three strings keep their order and are passed with selector 4 to SafeActivityTask;
        // the activity goes in typed as a SafeActivity.
        safeActivity.runOnUiThreadSafely(new SafeActivityTask(4, safeActivity, s, s2, s3));
    }

    @Override
    public final void onResult(final Exception ex, final Object o) {
        // The cast requires the payload to be a CoupleInfoResult or null; any other type throws
        // ClassCastException before anything is scheduled.
        final CoupleInfoResult coupleInfoResult = (CoupleInfoResult) o;
        final SafeActivity safeActivity = this.activity;
        safeActivity.runOnUiThreadSafely(new DispatchRunnable12(16, safeActivity, coupleInfoResult));
    }
}
