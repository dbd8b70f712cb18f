/*
 * Forwards a click to the ceremonies dialog's cancel or confirm handler, chosen by the kind given
 * at construction.
 */
package unnamed;

import android.view.View;

import cybemex.project.voice.wedding.dialog.ChooseMasterCeremoniesDialog;

public final class ChooseMasterClickListener implements View.OnClickListener {

    public final int kind;
    public final ChooseMasterCeremoniesDialog dialog;

    public ChooseMasterClickListener(ChooseMasterCeremoniesDialog dialog, int kind) {
        this.kind = kind;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View view) {
        // Kind 0 cancels; every other kind, not only 1, confirms.
        switch (kind) {
            case 0:
                ChooseMasterCeremoniesDialog.onCancel(this.dialog, view);
                return;
            default:
                ChooseMasterCeremoniesDialog.onConfirm(this.dialog, view);
                return;
        }
    }
}
