/*
 * Handles the reply to a gift purchase sent from ExhibitionItemFragment. Each reply reports the
 * send result with its timing state, parses the JSON string into a PurchaseGiftForCoupleResult and
 * posts a CouplePurchaseResultRunnable through the fragment. kind only selects the runnable's last
 * argument: 0 passes 1, and any other value passes 0.
 */
package cybemex.project.common.exhibition;

import com.mirezo.action.ApiResult;

import cybemex.project.common.model.PurchaseGiftForCoupleResult;
import cybemex.project.common.tool.GsonTurnToolKit;

import unnamed.CouplePurchaseResultRunnable;

public final class GiftPurchaseCallback implements ApiResult {
    public final int kind;
    public final ExhibitionItemFragment fragment;
    public final ExhibitionItemFragment.GiftSendPerfState perfState;
    public final IExhibition exhibition;

    public GiftPurchaseCallback(ExhibitionItemFragment fragment, ExhibitionItemFragment.GiftSendPerfState perfState, IExhibition exhibition, int kind) {
        this.kind = kind;
        this.fragment = fragment;
        this.perfState = perfState;
        this.exhibition = exhibition;
    }

    @Override
    public void onResult(Exception e, Object result) {
        switch (kind) {
            case 0:
                ExhibitionItemFragment f = fragment;
                ExhibitionItemFragment.GiftSendPerfState state = perfState;
                IExhibition item = exhibition;
                String json = (String) result;
                // The result is reported before parsing, with the error passed on as given.
                f.reportSendResult(state, item, e);
                PurchaseGiftForCoupleResult purchaseResult = GsonTurnToolKit.fromJsonOrFastjson(PurchaseGiftForCoupleResult.class, json);
                // The parsed result and the error both go to the runnable, which the fragment
                // posts rather than running it here.
                f.post(new CouplePurchaseResultRunnable(e, item, purchaseResult, f, 1));
                return;

            default:
                ExhibitionItemFragment f0 = fragment;
                ExhibitionItemFragment.GiftSendPerfState state0 = perfState;
                IExhibition item0 = exhibition;
                String json0 = (String) result;
                f0.reportSendResult(state0, item0, e);
                PurchaseGiftForCoupleResult purchaseResult0 = GsonTurnToolKit.fromJsonOrFastjson(PurchaseGiftForCoupleResult.class, json0);
                f0.post(new CouplePurchaseResultRunnable(e, item0, purchaseResult0, f0, 0));
                return;
        }
    }
}
