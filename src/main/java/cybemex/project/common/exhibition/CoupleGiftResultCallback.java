/*
 * Receives the server's reply to a couple gift purchase and hands it on for display. onResult
 * first reports the outcome to the owning fragment with the send state and exhibition, then parses
 * the reply text into a PurchaseGiftForCoupleResult and posts a GiftPresentResultHandler through
 * the fragment. The mode given at construction picks only which handler constructor and which
 * trailing code the handler receives. Every branch otherwise runs the same three steps in the same
 * order. All fields are set once in the constructor and never change.
 */
package cybemex.project.common.exhibition;

import com.mirezo.action.ApiResult;

import cybemex.project.common.model.PurchaseGiftForCoupleResult;
import cybemex.project.common.tool.GsonTurnToolKit;

import unnamed.GiftPresentResultHandler;

public final class CoupleGiftResultCallback implements ApiResult {
    /**
     * Send state passed back unchanged to reportSendResult in every branch.
     */
    public final ExhibitionItemFragment.GiftSendPerfState sendState;
    public final IExhibition exhibition;
    public final int giftId;
    public final ExhibitionItemFragment fragment;

    /**
     * Selects the branch in onResult. Values 0 to 6 have their own cases and any other value falls
     * to default, so an unknown mode still posts a handler, with code 1.
     */
    public final int mode;

    public CoupleGiftResultCallback(final ExhibitionItemFragment fragment, final ExhibitionItemFragment.GiftSendPerfState state, final IExhibition exhibition, final int giftId, final int mode) {
        this.mode = mode;
        this.fragment = fragment;
        this.sendState = state;
        this.exhibition = exhibition;
        this.giftId = giftId;
    }

    @Override
    public final void onResult(final Exception exception, final Object details) {
        // Mode maps to the handler code as 0 to 7, 1 to 3, 2 to 5, 3 to 6, 4 to 0, 5 to 4, 6 to 2,
        // and anything else to 1. For example, a callback built with mode 2 ends by posting a
        // handler constructed with code 5.
        switch (mode) {
            case 0: {
                // details must be a String or null here. Any other object makes this cast throw
                // ClassCastException before anything is reported.
                final String dt = (String) details;
                final ExhibitionItemFragment fragment = this.fragment;
                // Reporting comes before parsing, so the fragment learns of the result, including
                // any exception, even if parsing the reply then throws.
                fragment.reportSendResult(this.sendState, this.exhibition, exception);
                // The exception is not checked first, so the reply is parsed whether or not the
                // call failed, and both go to the handler.
                final PurchaseGiftForCoupleResult purchaseGiftForCoupleResult = GsonTurnToolKit.fromJsonOrFastjson(PurchaseGiftForCoupleResult.class, dt);
                fragment.post(
                        new GiftPresentResultHandler(exception, this.exhibition, purchaseGiftForCoupleResult, this.giftId, fragment, 7)
                );
            }
            break;
            case 1: {
                final String dt = (String) details;
                final ExhibitionItemFragment fragment = this.fragment;
                fragment.reportSendResult(this.sendState, this.exhibition, exception);
                final PurchaseGiftForCoupleResult purchaseGiftForCoupleResult = GsonTurnToolKit.fromJsonOrFastjson(PurchaseGiftForCoupleResult.class, dt);
                fragment.post(
                        new GiftPresentResultHandler(exception, this.exhibition, purchaseGiftForCoupleResult, this.giftId, fragment, 3)
                );
            }
            break;
            case 2: {
                final String dt = (String) details;
                final ExhibitionItemFragment fragment = this.fragment;
                fragment.reportSendResult(this.sendState, this.exhibition, exception);
                final PurchaseGiftForCoupleResult purchaseGiftForCoupleResult = GsonTurnToolKit.fromJsonOrFastjson(PurchaseGiftForCoupleResult.class, dt);
                fragment.post(
                        new GiftPresentResultHandler(exception, this.exhibition, purchaseGiftForCoupleResult, this.giftId, fragment, 5)
                );
            }
            break;
            case 3: {
                final String dt = (String) details;
                final ExhibitionItemFragment fragment = this.fragment;
                fragment.reportSendResult(this.sendState, this.exhibition, exception);
                final PurchaseGiftForCoupleResult result = GsonTurnToolKit.fromJsonOrFastjson(PurchaseGiftForCoupleResult.class, dt);
                fragment.post(
                        new GiftPresentResultHandler(exception, this.exhibition, result, this.giftId, fragment, 6)
                );
            }
            break;
            case 4: {
                final String dt = (String) details;
                final ExhibitionItemFragment fragment = this.fragment;
                fragment.reportSendResult(this.sendState, this.exhibition, exception);
                final PurchaseGiftForCoupleResult result = GsonTurnToolKit.fromJsonOrFastjson(PurchaseGiftForCoupleResult.class, dt);
                // From mode 4 on, and in default, the handler is built with the other argument
                // order: fragment and exhibition first, result last. This is a different
                // constructor from the one used in modes 0 to 3.
                fragment.post(
                        new GiftPresentResultHandler(exception, fragment, this.exhibition, this.giftId, result, 0)
                );
            }
            break;
            case 5: {
                final String dt = (String) details;
                final ExhibitionItemFragment fragment = this.fragment;
                fragment.reportSendResult(this.sendState, this.exhibition, exception);
                final PurchaseGiftForCoupleResult purchaseGiftForCoupleResult = GsonTurnToolKit.fromJsonOrFastjson(PurchaseGiftForCoupleResult.class, dt);
                fragment.post(
                        new GiftPresentResultHandler(exception, fragment, this.exhibition, this.giftId, purchaseGiftForCoupleResult, 4)
                );
            }
            break;
            case 6: {
                final String dt = (String) details;
                final ExhibitionItemFragment fragment = this.fragment;
                fragment.reportSendResult(this.sendState, this.exhibition, exception);
                final PurchaseGiftForCoupleResult result = GsonTurnToolKit.fromJsonOrFastjson(PurchaseGiftForCoupleResult.class, dt);
                fragment.post(
                        new GiftPresentResultHandler(exception, fragment, this.exhibition, this.giftId, result, 2)
                );
            }
            break;
            default: {
                final String dt = (String) details;
                final ExhibitionItemFragment fragment = this.fragment;
                fragment.reportSendResult(this.sendState, this.exhibition, exception);
                final PurchaseGiftForCoupleResult purchaseGiftForCoupleResult = GsonTurnToolKit.fromJsonOrFastjson(PurchaseGiftForCoupleResult.class, dt);
                fragment.post(
                        new GiftPresentResultHandler(exception, fragment, this.exhibition, this.giftId, purchaseGiftForCoupleResult, 1)
                );
            }
            break;
        }
    }
}
