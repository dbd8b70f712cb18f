/*
 * Passes a click on the gift wall item dialog to one of two static dismiss helpers, chosen by the
 * type fixed at construction. Type 0 uses dismissOnClick, and any other value uses
 * dismissOnBackClick. Both helpers receive the clicked view and the dialog.
 */
package unnamed;

import android.view.View;

import cybemex.project.common.exhibition.gift.wall.GiftWallItemDialog;

public final class GiftWallItemDismissClickListener implements View.OnClickListener {
    public final int type;
    public final GiftWallItemDialog dialog;

    public GiftWallItemDismissClickListener(GiftWallItemDialog giftWallItemDialog, int i) {
        this.type = i;
        this.dialog = giftWallItemDialog;
    }

    @Override
    public final void onClick(View view) {
        switch (this.type) {
            case 0:
                GiftWallItemDialog.dismissOnClick(view, this.dialog);
                break;
            default:
                GiftWallItemDialog.dismissOnBackClick(view, this.dialog);
                break;
        }
    }
}
