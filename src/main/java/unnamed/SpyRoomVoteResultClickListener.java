/*
 * Routes a click in the vote result dialog to its static close or confirm handler, passing along
 * the dialog and the clicked view.
 */
package unnamed;

import android.view.View;

import cybemex.project.spyroom.dialog.SpyRoomVoteResultDialog;

public final class SpyRoomVoteResultClickListener implements View.OnClickListener {

    public final int mode;
    public final SpyRoomVoteResultDialog	dialog;

    public SpyRoomVoteResultClickListener(SpyRoomVoteResultDialog dialog, int i) {
        mode = i;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View view) {
        // Mode 0 closes. Any other value confirms.
        switch (mode) {
            case 0:
                SpyRoomVoteResultDialog.onCloseClick(dialog, view);
                break;

            default:
                SpyRoomVoteResultDialog.onConfirmClick(dialog, view);
                break;
        }
    }
}
