/*
 * Handles a gift send reply like GiftSendPostCallback but without a position. It reports the
 * outcome to the fragment, then posts a TaskRunnable3 holding the exception, the raw reply text,
 * the launch object and the fixed code 6.
 */
package cybemex.project.common.exhibition;

import com.mirezo.action.ApiResult;

import unnamed.TaskRunnable3;

public final class GiftSendResultCallback implements ApiResult {
    public final ExhibitionItemFragment.GiftSendPerfState sendState;
    public final IExhibition exhibition;
    public final ExhibitionItemFragment fragment;
    public final ExhibitionRNLaunch rnLaunch;

    public GiftSendResultCallback(final ExhibitionItemFragment fragment, final ExhibitionItemFragment.GiftSendPerfState state, final IExhibition exhibition, final ExhibitionRNLaunch rnLaunch) {
        this.fragment = fragment;
        this.sendState = state;
        this.exhibition = exhibition;
        this.rnLaunch = rnLaunch;
    }

    @Override
    public final void onResult(final Exception exception, final Object details) {
        final String dt = (String) details;
        final ExhibitionItemFragment fragment = this.fragment;
        // Reporting first means the fragment is told of the result even if building or posting the
        // runnable then fails.
        fragment.reportSendResult(this.sendState, this.exhibition, exception);
        fragment.post(
                new TaskRunnable3(exception, fragment, this.exhibition, dt, this.rnLaunch, 6)
        );
    }
}
