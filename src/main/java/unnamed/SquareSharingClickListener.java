/*
 * Click handler for SquareSharingDialog controls. The kind chosen at construction routes each
 * click, with its view, to the confirm, cancel, friends or topic handler.
 */
package unnamed;

import android.view.View;

import cybemex.project.common.dialog.SquareSharingDialog;

public final class SquareSharingClickListener implements View.OnClickListener {
    // selects which dialog button handler runs
    public final int kind;
    public final SquareSharingDialog dialog;

    public SquareSharingClickListener(SquareSharingDialog squareSharingDialog, int i) {
        this.kind = i;
        this.dialog = squareSharingDialog;
    }

    @Override
    public final void onClick(View view) {
        switch (this.kind) {
            case 0:
                SquareSharingDialog.onConfirmClicked(this.dialog, view);
                return;
            case 1:
                SquareSharingDialog.onCancelClicked(this.dialog, view);
                return;
            case 2:
                SquareSharingDialog.onFriendsClicked(this.dialog, view);
                return;
            // Kinds above 2, and any negative kind, all land on the topic handler.
            default:
                SquareSharingDialog.onTopicClicked(this.dialog, view);
                return;
        }
    }
}
