/*
 * Routes a click in an admission effects dialog to one of two static handlers, chosen by a fixed
 * kind code, so one class serves two buttons.
 */
package unnamed;

import android.view.View;

import cybemex.project.common.dialog.AdmissionEffectsDialog;

public final class AdmissionEffectsClickListener implements View.OnClickListener {
    public final int kind;
    public final AdmissionEffectsDialog dialog;

    public AdmissionEffectsClickListener(AdmissionEffectsDialog dialog, int kind) {
        this.kind = kind;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View view) {
        AdmissionEffectsDialog it = this.dialog;
        // Kind 0 goes to the shut-down handler; every other value, not only 1, falls through to
        // the use handler.
        switch (kind) {
            case 0:
                AdmissionEffectsDialog.onShutDownClick(it, view);
                return;
            default:
                AdmissionEffectsDialog.onUseClick(it, view);
                return;
        }
    }
}
