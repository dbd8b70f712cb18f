/*
 * Kotlin Function0 that binds a view and a gift wall dialog and, when invoked, passes both to one
 * of two static dialog helpers. It returns that helper's result unchanged.
 */
package unnamed;

import android.view.View;

import kotlin.jvm.functions.Function0;

import cybemex.project.common.exhibition.gift.wall.GiftWallItemDialog;

public final class GiftWallItemInvoker implements Function0 {
    public final GiftWallItemDialog dialog;
    public final View view;
    public final int kind;

    public GiftWallItemInvoker(View view, GiftWallItemDialog giftWallItemDialog, int i) {
        this.kind = i;
        this.view = view;
        this.dialog = giftWallItemDialog;
    }

    @Override
    public final Object invoke() {
        // Kind 0 picks runViewAction; every other value, negatives included, picks
        // runViewFollowUpAction.
        switch (this.kind) {
            case 0:
                return GiftWallItemDialog.runViewAction(this.view, this.dialog);
            default:
                return GiftWallItemDialog.runViewFollowUpAction(this.view, this.dialog);
        }
    }
}
