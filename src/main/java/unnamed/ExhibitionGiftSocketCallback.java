/*
 * Receives the indexed result of a gift sent over the socket and reports it through
 * ExhibitionItemFragment.traceSend as send_success or send_failed. Kinds 0 and 2 trace a success.
 * Kind 1 traces a failure and posts an ExhibitionItemRunnable to the fragment, and any other kind
 * traces a failure and calls showSendError at once. The fragment's giftCount is read when the
 * result arrives, not when the callback is built, and the same traceContext and startTime go into
 * every trace whatever the outcome.
 */
package unnamed;

import com.norvenex.transport.PerformanceReporter;
import com.mirezo.action.ResultAction;

import cybemex.project.common.exhibition.ExhibitionItemFragment;
import cybemex.project.common.exhibition.IExhibition;

public final class ExhibitionGiftSocketCallback implements ResultAction {
    public final int callbackKind;
    public final ExhibitionItemFragment fragment;
    public final PerformanceReporter.TraceContext traceContext;
    public final long startTime;
    public final IExhibition exhibition;

    public ExhibitionGiftSocketCallback(ExhibitionItemFragment exhibitionItemFragment, PerformanceReporter.TraceContext traceContext, long startTime, IExhibition iExhibition, int callbackKind) {
        this.callbackKind = callbackKind;
        this.fragment = exhibitionItemFragment;
        this.traceContext = traceContext;
        this.startTime = startTime;
        this.exhibition = iExhibition;
    }

    @Override
    public final void onIndexedResult(int i, Object obj) {
        // Traces the outcome of a gift sent over the socket; failures are also shown to the user
        switch (callbackKind) {
            case 0:
                String sentMessage = (String) obj;
                ExhibitionItemFragment sentFragment = fragment;
                int sentCount = sentFragment.giftCount;
                // Success traces leave the result code out; only the failure paths pass
                // Integer.valueOf(i) together with the socket_ack tag.
                ExhibitionItemFragment.traceSend(sentFragment, traceContext, "send_success", startTime, exhibition, "socket", "gift", sentCount, null, null, null, 896);
                break;
            case 1:
                String failMessage = (String) obj;
                ExhibitionItemFragment failFragment = fragment;
                ExhibitionItemFragment.traceSend(failFragment, traceContext, "send_failed", startTime, exhibition, "socket", "gift", failFragment.giftCount, null, Integer.valueOf(i), "socket_ack", 128);
                // Kind 1 reports the failure later, through the fragment's post queue, with an
                // ExhibitionItemRunnable of kind 0 that carries the code and the message.
                failFragment.post(new ExhibitionItemRunnable(failFragment, exhibition, i, failMessage, 0));
                break;
            case 2:
                String resultMessage = (String) obj;
                ExhibitionItemFragment resultFragment = fragment;
                int resultCount = resultFragment.giftCount;
                ExhibitionItemFragment.traceSend(resultFragment, traceContext, "send_success", startTime, exhibition, "socket", "gift", resultCount, null, null, null, 896);
                break;
            default:
                String errorMessage = (String) obj;
                ExhibitionItemFragment errorFragment = fragment;
                ExhibitionItemFragment.traceSend(errorFragment, traceContext, "send_failed", startTime, exhibition, "socket", "gift", errorFragment.giftCount, null, Integer.valueOf(i), "socket_ack", 128);
                // String.valueOf turns a null message into the text null instead of passing null
                // on.
                ExhibitionItemFragment.showSendError(i, String.valueOf(errorMessage), exhibition);
                break;
        }
    }
}
