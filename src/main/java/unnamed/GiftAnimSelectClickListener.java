/*
 * Click handler shared by five controls of GiftAnimSelectDialog. The kind set at construction
 * routes each click, with its view, to confirm, cancel, or one of three select handlers: close,
 * open or below.
 */
package unnamed;

import android.view.View;

import cybemex.project.common.dialog.GiftAnimSelectDialog;

public final class GiftAnimSelectClickListener implements View.OnClickListener {
    public final int kind;
    public final GiftAnimSelectDialog dialog;

    public GiftAnimSelectClickListener(GiftAnimSelectDialog giftAnimSelectDialog, int i) {
        this.kind = i;
        this.dialog = giftAnimSelectDialog;
    }

    @Override
    public final void onClick(View view) {
        switch (this.kind) {
            case 0:
                GiftAnimSelectDialog.onConfirmClick(this.dialog, view);
                return;
            case 1:
                GiftAnimSelectDialog.onCancelClick(this.dialog, view);
                return;
            case 2:
                GiftAnimSelectDialog.onSelectCloseClick(this.dialog, view);
                return;
            case 3:
                GiftAnimSelectDialog.onSelectOpenClick(this.dialog, view);
                return;
            // Every kind above 3, and any negative kind, reaches the select-below handler.
            default:
                GiftAnimSelectDialog.onSelectBelowClick(this.dialog, view);
                return;
        }
    }
}
