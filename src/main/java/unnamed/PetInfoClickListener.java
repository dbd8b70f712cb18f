/*
 * Click listener for a pet info dialog. It reports a PetOperation carrying the dialog's petInfo to
 * the dialog's pet click listener and then dismisses the dialog.
 */
package unnamed;

import android.view.View;

import com.quavonor.gdxkit.util.OnPetClickListener;

import cybemex.project.gdx.dialog.PetInfoDialog;
import cybemex.project.gdx.model.PetOperation;

public final class PetInfoClickListener implements View.OnClickListener {
    public final int kind;
    public final PetInfoDialog dialog;

    public PetInfoClickListener(PetInfoDialog dialog, int kind) {
        this.kind = kind;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View view) {
        switch (this.kind) {
            case 0:
                // Kind 0 sends operation code 6 and any other kind sends 5. Both fields are read
                // from the dialog at click time, not at construction.
                PetInfoDialog petInfoDialog = this.dialog;
                OnPetClickListener onPetClickListener = petInfoDialog.petClickListener;
                if (onPetClickListener != null) {
                    onPetClickListener.onPetClick(new PetOperation(6, petInfoDialog.petInfo));
                }
                // The dialog is dismissed even when no listener is set, so the click always closes
                // it.
                petInfoDialog.dismiss();
                return;
            default:
                PetInfoDialog petInfoDialog2 = this.dialog;
                OnPetClickListener onPetClickListener2 = petInfoDialog2.petClickListener;
                if (onPetClickListener2 != null) {
                    onPetClickListener2.onPetClick(new PetOperation(5, petInfoDialog2.petInfo));
                }
                // Same order as above: report first, then dismiss, so the listener still runs
                // while the dialog is showing.
                petInfoDialog2.dismiss();
                return;
        }
    }
}
