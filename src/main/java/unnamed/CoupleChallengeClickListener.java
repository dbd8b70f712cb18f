/*
 * Click listener for a couple-challenge result dialog. It passes the dialog and the clicked View
 * to onSubmitClick for kind 0, or to onCancelClick for any other kind.
 */
package unnamed;

import android.view.View;

import cybemex.couple.dialog.CoupleChallengeResultDialog;

public final class CoupleChallengeClickListener implements View.OnClickListener {
    /**
     * Any value other than 0 counts as cancel, so an unexpected kind still reaches a handler.
     */
    public final int kind;
    public final CoupleChallengeResultDialog dialog;

    public CoupleChallengeClickListener(CoupleChallengeResultDialog coupleChallengeResultDialog, int i) {
        this.kind = i;
        this.dialog = coupleChallengeResultDialog;
    }

    @Override
    public final void onClick(View view) {
        int i = this.kind;
        CoupleChallengeResultDialog coupleChallengeResultDialog = this.dialog;
        switch (i) {
            case 0:
                CoupleChallengeResultDialog.onSubmitClick(coupleChallengeResultDialog, view);
                return;
            default:
                CoupleChallengeResultDialog.onCancelClick(coupleChallengeResultDialog, view);
                return;
        }
    }
}
