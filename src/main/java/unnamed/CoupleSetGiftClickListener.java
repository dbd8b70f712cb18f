/*
 * Forwards a click on the couple set-gift dialog to one of its two static handlers, along with the
 * clicked view. Kind 0 goes to onGiftViewClick and any other kind goes to onDialogViewClick.
 */
package unnamed;

import android.view.View;

import cybemex.couple.dialog.CoupleSetGiftDialog;

public final class CoupleSetGiftClickListener implements View.OnClickListener {
    public final int kind;
    public final CoupleSetGiftDialog dialog;

    public CoupleSetGiftClickListener(CoupleSetGiftDialog dialog, int kind) {
        this.kind = kind;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View v) {
        switch (this.kind) {
            case 0: {
                CoupleSetGiftDialog.onGiftViewClick(this.dialog, v);
                return;
            }
            default: {
                CoupleSetGiftDialog.onDialogViewClick(this.dialog, v);
                return;
            }
        }
    }
}
