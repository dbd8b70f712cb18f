/*
 * Routes clicks from three CoupleHomeDialog views to the dialog's static handlers, chosen by the
 * type given at construction.
 */
package unnamed;

import android.view.View;

import cybemex.couple.dialog.CoupleHomeDialog;

public final class CoupleHomeClickListener implements View.OnClickListener {
    public final int type;
    public final CoupleHomeDialog dialog;

    public CoupleHomeClickListener(CoupleHomeDialog coupleHomeDialog, int i) {
        this.type = i;
        this.dialog = coupleHomeDialog;
    }

    @Override
    public final void onClick(View view) {
        // 0 is the root, 1 is cancel, and any other value is confirm, so an unexpected type acts
        // as confirm.
        switch (this.type) {
            case 0:
                CoupleHomeDialog.onRootClick(this.dialog, view);
                return;
            case 1:
                CoupleHomeDialog.onCancelClick(this.dialog, view);
                return;
            default:
                CoupleHomeDialog.onConfirmClick(this.dialog, view);
                return;
        }
    }
}
