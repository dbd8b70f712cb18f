/*
 * Routes a click on a view of a FMBlackDialog to one of the dialog's three static handlers, chosen
 * by the type given at construction: 0 the sure handler, 1 the cancel handler, any other value the
 * detail handler.
 */
package unnamed;

import android.view.View;

import cybemex.project.fmroom.dialog.FMBlackDialog;

public final class FMBlackDialogClickListener implements View.OnClickListener {
    public final int type;
    public final FMBlackDialog dialog;

    public FMBlackDialogClickListener(FMBlackDialog fMBlackDialog, int i) {
        this.type = i;
        this.dialog = fMBlackDialog;
    }

    @Override
    public final void onClick(View view) {
        switch (this.type) {
            case 0:
                FMBlackDialog.onSureClick(this.dialog, view);
                return;
            case 1:
                FMBlackDialog.onCancelClick(this.dialog, view);
                return;
            default:
                FMBlackDialog.onDetailClick(this.dialog, view);
                return;
        }
    }
}
