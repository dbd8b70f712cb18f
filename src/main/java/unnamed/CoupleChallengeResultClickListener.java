/*
 * A click listener that passes its dialog, a list captured at construction and the clicked View to
 * one of four static methods of CoupleChallengeResultDialog.
 */
package unnamed;

import android.view.View;

import java.util.List;

import cybemex.couple.dialog.CoupleChallengeResultDialog;

public final class CoupleChallengeResultClickListener implements View.OnClickListener {
    public final CoupleChallengeResultDialog dialog;
    public final int mode;
    /**
     * The same list reference is passed on every click, so changes made to that list after
     * construction are seen by later clicks.
     */
    public final List players;

    public CoupleChallengeResultClickListener(CoupleChallengeResultDialog coupleChallengeResultDialog, List list, int mode) {
        this.mode = mode;
        this.dialog = coupleChallengeResultDialog;
        this.players = list;
    }

    @Override
    public void onClick(View view) {
        // Modes 0, 1 and 2 each name a method. 3 and every value outside 0 to 2 go to the default.
        switch (this.mode) {
            case 0:
                CoupleChallengeResultDialog.H(this.dialog, this.players, view);
                return;
            case 1:
                CoupleChallengeResultDialog.D(this.dialog, this.players, view);
                return;
            case 2:
                CoupleChallengeResultDialog.G(this.dialog, this.players, view);
                return;
            default:
                CoupleChallengeResultDialog.C(this.dialog, this.players, view);
                return;
        }
    }
}
