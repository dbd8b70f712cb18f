/*
 * Adapts a Kotlin one-argument function to BountyPromotionListDialog profile clicks. The argument
 * is cast to String, and the handler's return value goes back to the Kotlin caller.
 */
package unnamed;

import kotlin.jvm.functions.Function1;

import cybemex.project.hig.bounty.dialog.BountyPromotionListDialog;

public final class BountyPromotionListCallback implements Function1 {
    public final int type;
    public final BountyPromotionListDialog dialog;

    public BountyPromotionListCallback(BountyPromotionListDialog dialog, int type) {
        this.type = type;
        this.dialog = dialog;
    }

    @Override
    public final Object invoke(Object value) {
        // A non-String argument fails the cast with ClassCastException. Type 0 picks the
        // result-profile handler, and other types pick the promotion-profile one.
        switch (this.type) {
            case 0: {
                return BountyPromotionListDialog.onResultProfileClick(this.dialog, ((String) value));
            }
            default: {
                return BountyPromotionListDialog.onPromotionProfileClick(this.dialog, ((String) value));
            }
        }
    }
}
