/*
 * Routes a click in MusicRoomOverDialog to the dialog's static confirm or cancel dispatcher.
 */
package unnamed;

import android.view.View;

import cybemex.project.music.musiccompany.dialog.MusicRoomOverDialog;

public final class MusicRoomOverClickListener implements View.OnClickListener {
    public final int clickType;
    public final MusicRoomOverDialog dialog;

    public MusicRoomOverClickListener(MusicRoomOverDialog dialog, int i) {
        this.clickType = i;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View view) {
        // Zero dispatches confirm and any other value dispatches cancel. Each dispatcher gets the
        // dialog and the clicked view.
        if (this.clickType != 0) {
            MusicRoomOverDialog.dispatchCancelClick(this.dialog, view);
        } else {
            MusicRoomOverDialog.dispatchConfirmClick(this.dialog, view);
        }
    }
}
