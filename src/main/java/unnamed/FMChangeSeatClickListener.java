/*
 * Routes a click to the seat-change dialog's static confirm or cancel handler, passing along the
 * dialog and the clicked view.
 */
package unnamed;

import android.view.View;

import cybemex.project.fmroom.dialog.FMChangeSeatDialog;

public final class FMChangeSeatClickListener implements View.OnClickListener {

    public final int mode;
    public final FMChangeSeatDialog	dialog;

    public FMChangeSeatClickListener(FMChangeSeatDialog dialog, int i) {
        mode = i;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View view) {
        // Only mode 0 confirms. Any other value cancels.
        switch (mode) {
            case 0:
                FMChangeSeatDialog.onConfirmClicked(dialog, view);
                break;

            default:
                FMChangeSeatDialog.onCancelClicked(dialog, view);
                break;
        }
    }
}
