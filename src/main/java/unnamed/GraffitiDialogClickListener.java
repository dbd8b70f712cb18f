/*
 * Sends a click on a graffiti dialog view to one of four static handlers, chosen by a fixed mode.
 */
package unnamed;

import android.view.View;

import cybemex.project.dialog.graffiti.GraffitiDialog;

public final class GraffitiDialogClickListener implements View.OnClickListener {
    public final GraffitiDialog dialog;
    public final int mode;

    public GraffitiDialogClickListener(GraffitiDialog graffitiDialog, int n) {
        this.mode = n;
        this.dialog = graffitiDialog;
    }

    @Override
    public final void onClick(View view) {
        // Modes 0, 1 and 2 call the first, second and third handler. Any other mode calls the
        // fourth, and the dialog and clicked view are both passed along.
        switch (this.mode) {
            default: {
                GraffitiDialog.onFourthViewClick(this.dialog, view);
                return;
            }
            case 2: {
                GraffitiDialog.onThirdViewClick(this.dialog, view);
                return;
            }
            case 1: {
                GraffitiDialog.onSecondViewClick(this.dialog, view);
                return;
            }
            case 0: 
        }
        GraffitiDialog.onFirstViewClick(this.dialog, view);
    }
}
