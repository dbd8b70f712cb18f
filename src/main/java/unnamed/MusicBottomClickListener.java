/*
 * Forwards clicks in a MusicBottomDialog: action 0 opens the music activity, and every other code
 * shows the player selection dialog, with each handler receiving the dialog and the clicked view.
 */
package unnamed;

import android.view.View;

import cybemex.project.music.dialog.MusicBottomDialog;

public final class MusicBottomClickListener implements View.OnClickListener {
    public final int action;
    public final MusicBottomDialog dialog;

    public MusicBottomClickListener(MusicBottomDialog dialog, int action) {
        this.action = action;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View view) {
        switch (action) {
            case 0:
                MusicBottomDialog.openMusicActivity(dialog, view);
                break;
            default:
                MusicBottomDialog.showSelectPlayerDialog(dialog, view);
                break;
        }
    }
}
