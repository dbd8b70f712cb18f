/*
 * Applies a purchase result received over the socket to an exhibition item fragment. run() parses
 * the JSON into a gift or card result, updates the remaining count when the parsed data is
 * present, then records a trace. Kinds 0 and 2 handle gift (souvenir) results, and kind 1 and
 * every other kind handle card results. Kinds 0 and 1 trace through traceCallbackApplied with
 * channel "socket", while the rest trace through the static traceSocketSend. All values come from
 * the constructor and are read only in run().
 */
package unnamed;

import com.norvenex.transport.PerformanceReporter;

import cybemex.project.common.exhibition.ExhibitionItemFragment;
import cybemex.project.common.exhibition.IExhibition;
import cybemex.project.common.model.PurchaseCardSocketResult;
import cybemex.project.common.model.PurchaseGiftResult;
import cybemex.project.common.model.PurchaseGiftSocketResult;
import cybemex.project.common.tool.GsonParser;

public final class PurchaseResultTask implements Runnable {

    public final int kind;
    /**
     * Purchased amount, passed only to the trace call and never used for the count update.
     */
    public final int quantity;
    public final String json;
    public final ExhibitionItemFragment fragment;
    public final IExhibition exhibition;
    public final PerformanceReporter.TraceContext traceContext;
    /**
     * Passed unchanged, together with traceContext, to the trace call.
     */
    public final long sequence;

    public PurchaseResultTask(String json, ExhibitionItemFragment exhibitionItemFragment, IExhibition iExhibition,
                              PerformanceReporter.TraceContext traceContext, long sequence, int quantity, int kind) {
        this.kind = kind;
        this.json = json;
        this.fragment = exhibitionItemFragment;
        this.exhibition = iExhibition;
        this.traceContext = traceContext;
        this.sequence = sequence;
        this.quantity = quantity;
    }

    @Override
    public final void run() {
        switch (this.kind) {
            case 0:
                PurchaseGiftSocketResult purchaseGiftSocketResult = GsonParser.getGson().fromJson(this.json, PurchaseGiftSocketResult.class);
                // A null parse result or a missing data object skips the count update. The trace
                // below still runs, so it is recorded whether or not the count changed.
                PurchaseGiftResult purchaseGiftResult = purchaseGiftSocketResult != null ? purchaseGiftSocketResult.data : null;
                if (purchaseGiftResult != null) {
                    this.fragment.updateSouvenirCountOnSend(this.exhibition, purchaseGiftSocketResult.data.giftCardLeft);
                }
                this.fragment.traceCallbackApplied(this.traceContext, this.sequence, this.exhibition, "socket", "souvenir", this.quantity, null);
                return;
            case 1:
                PurchaseCardSocketResult purchaseCardSocketResult = GsonParser.getGson().fromJson(this.json, PurchaseCardSocketResult.class);
                // Card results carry the remaining amount in data.left rather than giftCardLeft,
                // and go to updateExhibitionCount instead.
                PurchaseCardSocketResult.PurchaseCardResult purchaseCardResult = purchaseCardSocketResult != null ? purchaseCardSocketResult.data : null;
                if (purchaseCardResult != null) {
                    this.fragment.updateExhibitionCount(this.exhibition, purchaseCardSocketResult.data.left);
                }
                this.fragment.traceCallbackApplied(this.traceContext, this.sequence, this.exhibition, "socket", "card", this.quantity, null);
                return;
            case 2:
                PurchaseGiftSocketResult purchaseGiftSocketResult2 = GsonParser.getGson().fromJson(this.json, PurchaseGiftSocketResult.class);
                PurchaseGiftResult purchaseGiftResult2 = purchaseGiftSocketResult2 != null ? purchaseGiftSocketResult2.data : null;
                if (purchaseGiftResult2 != null) {
                    this.fragment.updateSouvenirCountOnSend(this.exhibition, purchaseGiftSocketResult2.data.giftCardLeft);
                }
                // Unlike kind 0, this passes no channel string or trailing null. traceSocketSend
                // receives the fragment explicitly as its first argument.
                ExhibitionItemFragment.traceSocketSend(this.fragment, this.traceContext, this.sequence, this.exhibition, "souvenir", this.quantity);
                return;
            default:
                PurchaseCardSocketResult purchaseCardSocketResult2 = GsonParser.getGson().fromJson(this.json, PurchaseCardSocketResult.class);
                PurchaseCardSocketResult.PurchaseCardResult purchaseCardResult2 = purchaseCardSocketResult2 != null ? purchaseCardSocketResult2.data : null;
                if (purchaseCardResult2 != null) {
                    this.fragment.updateExhibitionCount(this.exhibition, purchaseCardSocketResult2.data.left);
                }
                ExhibitionItemFragment.traceSocketSend(this.fragment, this.traceContext, this.sequence, this.exhibition, "card", this.quantity);
                return;
        }
    }
}
