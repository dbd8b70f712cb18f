/*
 * Click handler shared by two FMTitleDialog buttons. The kind fixed at construction picks which
 * dialog handler receives the click.
 */
package unnamed;

import android.view.View;

import cybemex.project.fmroom.dialog.FMTitleDialog;

public final class FMTitleClickListener implements View.OnClickListener {
    public final int kind;
    public final FMTitleDialog dialog;

    public FMTitleClickListener(FMTitleDialog fMTitleDialog, int i) {
        this.kind = i;
        this.dialog = fMTitleDialog;
    }

    @Override
    public final void onClick(View view) {
        // Kind 0 confirms, and every other value, not only 1, falls to the cancel handler.
        switch (this.kind) {
            case 0:
                FMTitleDialog.onConfirmClick(this.dialog, view);
                return;
            default:
                FMTitleDialog.onCancelClick(this.dialog, view);
                return;
        }
    }
}
