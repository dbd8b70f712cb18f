/*
 * Handles the reply to a gift send that carries a position and a launch object. onResult reports
 * the outcome to the fragment, then posts a ConversationTaskRunnable built from the exception, the
 * stored position, the launch object and the raw reply text. The reply text is passed on unparsed.
 */
package cybemex.project.common.exhibition;

import com.mirezo.action.ApiResult;

import unnamed.ConversationTaskRunnable;

public final class GiftSendPostCallback implements ApiResult {
    public final ExhibitionItemFragment.GiftSendPerfState sendState;
    public final IExhibition exhibition;
    public final int position;
    public final ExhibitionItemFragment fragment;
    public final ExhibitionRNLaunch rnLaunch;

    public GiftSendPostCallback(final ExhibitionItemFragment fragment, final ExhibitionItemFragment.GiftSendPerfState state, final IExhibition exhibition, final int position, final ExhibitionRNLaunch rnLaunch) {
        this.fragment = fragment;
        this.sendState = state;
        this.exhibition = exhibition;
        this.position = position;
        this.rnLaunch = rnLaunch;
    }

    @Override
    public final void onResult(final Exception exception, final Object details) {
        // A details object that is not a String or null makes this cast throw before the report
        // below is made.
        final String dt = (String) details;
        final ExhibitionItemFragment fragment = this.fragment;
        fragment.reportSendResult(this.sendState, this.exhibition, exception);
        fragment.post(
                new ConversationTaskRunnable(exception, fragment, this.exhibition, this.position, dt, this.rnLaunch)
        );
    }
}
