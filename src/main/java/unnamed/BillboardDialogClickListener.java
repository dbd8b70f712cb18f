/*
 * A click listener that passes each click, with the clicked View, to one of five static methods of
 * BillboardActivityDialog. The dialog it holds goes in as the first argument. The int given at
 * construction picks the method, and since the field is final the choice never changes.
 */
package unnamed;

import android.view.View;

import cybemex.project.common.dialog.BillboardActivityDialog;

public final class BillboardDialogClickListener implements View.OnClickListener {
    public final BillboardActivityDialog dialog;
    public final int mode;

    public BillboardDialogClickListener(BillboardActivityDialog billboardActivityDialog, int mode) {
        this.mode = mode;
        this.dialog = billboardActivityDialog;
    }

    @Override
    public void onClick(View view) {
        // Modes 0 to 3 each have their own method. 4 and above, and any negative value, go to the
        // default branch.
        switch (this.mode) {
            case 0:
                BillboardActivityDialog.u(this.dialog, view);
                return;
            case 1:
                BillboardActivityDialog.q(this.dialog, view);
                return;
            case 2:
                BillboardActivityDialog.n(this.dialog, view);
                return;
            case 3:
                BillboardActivityDialog.p(this.dialog, view);
                return;
            default:
                BillboardActivityDialog.r(this.dialog, view);
                return;
        }
    }
}
