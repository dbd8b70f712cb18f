/*
 * A click listener that routes each click, with the clicked View, to one of five static methods of
 * PetFeedDialog, passing the held dialog first.
 */
package unnamed;

import android.view.View;

import cybemex.project.gdx.dialog.PetFeedDialog;

public final class PetFeedClickListener implements View.OnClickListener {
    public final PetFeedDialog dialog;
    public final int mode;

    public PetFeedClickListener(PetFeedDialog petFeedDialog, int mode) {
        this.mode = mode;
        this.dialog = petFeedDialog;
    }

    @Override
    public void onClick(View view) {
        // Modes 0 to 3 map one to one onto four methods. 4 and any value outside 0 to 3 reach the
        // default branch.
        switch (this.mode) {
            case 0:
                PetFeedDialog.E(this.dialog, view);
                return;
            case 1:
                PetFeedDialog.z(this.dialog, view);
                return;
            case 2:
                PetFeedDialog.C(this.dialog, view);
                return;
            case 3:
                PetFeedDialog.D(this.dialog, view);
                return;
            default:
                PetFeedDialog.B(this.dialog, view);
                return;
        }
    }
}
