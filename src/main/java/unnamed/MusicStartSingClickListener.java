/*
 * Click listener for a music start-sing dialog that forwards the clicked view to the dialog's
 * accept dispatcher in mode 0 and its refuse dispatcher in any other mode.
 */
package unnamed;

import android.view.View;

import cybemex.project.music.musiccompany.dialog.MusicStartSingDialog;

public final class MusicStartSingClickListener implements View.OnClickListener {
    public final int mode;
    public final MusicStartSingDialog dialog;

    public MusicStartSingClickListener(MusicStartSingDialog dialog, int mode) {
        this.mode = mode;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View v) {
        switch (this.mode) {
            case 0:
                MusicStartSingDialog.dispatchAcceptClick(dialog, v);
                return;
            default:
                MusicStartSingDialog.dispatchRefuseClick(dialog, v);
                return;
        }
    }
}
