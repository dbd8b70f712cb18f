/*
 * Sends a click to one of three handlers on a CoupleMotoEditDialog. Opcode 0 picks the first
 * handler, 1 the second, and any other value the third, and the clicked view is passed on.
 */
package unnamed;

import android.view.View;

import cybemex.couple.dialog.CoupleMotoEditDialog;

public final class CoupleMotoEditClickListener implements View.OnClickListener {
    public final int opcode;
    public final CoupleMotoEditDialog dialog;

    public CoupleMotoEditClickListener(CoupleMotoEditDialog dialog, int opcode) {
        this.opcode = opcode;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View view) {
        switch(this.opcode) {
            case 0: {
                CoupleMotoEditDialog.onFirstButtonClick(this.dialog, view);
                return;
            }
            case 1: {
                CoupleMotoEditDialog.onSecondButtonClick(this.dialog, view);
                return;
            }
            default: {
                CoupleMotoEditDialog.onThirdButtonClick(this.dialog, view);
                return;
            }
        }
    }
}
