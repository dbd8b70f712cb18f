/*
 * Forwards a click to KTVOverDialog's static confirm handler for action 0 and to its cancel
 * handler for any other action, passing the dialog and the clicked view, so one class serves both
 * buttons.
 */
package unnamed;

import android.view.View;

import cybemex.project.music.musiccompany.dialog.KTVOverDialog;

public final class KTVOverClickListener implements View.OnClickListener {
    public final int action;
    public final KTVOverDialog dialog;

    public KTVOverClickListener(KTVOverDialog dialog, int action) {
        this.action = action;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View view) {
        switch (action) {
            case 0:
                KTVOverDialog.onConfirmClick(dialog, view);
                break;
            default:
                KTVOverDialog.onCancelClick(dialog, view);
                break;
        }
    }
}
