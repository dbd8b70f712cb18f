/*
 * Click listener for the change-song-state dialog: code 0 runs the confirm handler, any other code
 * dismisses the dialog.
 */
package unnamed;

import android.view.View;

import cybemex.project.fmroom.dialog.FMChangeSongStateDialog;

public final class SongStateClickListener implements View.OnClickListener {

    public final FMChangeSongStateDialog dialog;
    public final int i;

    public SongStateClickListener(FMChangeSongStateDialog dialog, int i) {
        this.dialog = dialog;
        this.i = i;
    }

    @Override
    public final void onClick(View v) {
        // The clicked view is passed through to both static handlers.
        switch (i){
            case 0:
                FMChangeSongStateDialog.onSureClicked(dialog,v);
                break;
            default:
                FMChangeSongStateDialog.dismissDialog(dialog,v);
                break;
        }
    }
}
