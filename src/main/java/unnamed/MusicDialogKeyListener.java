/*
 * Key listener whose switch has only a default branch, so every mode forwards the view, key code
 * and event to MusicStartSingDialog.dispatchKey and returns its result as the handled flag.
 */
package unnamed;

import android.view.KeyEvent;
import android.view.View;

import cybemex.project.music.musiccompany.dialog.DonloadMusicDialog;
import cybemex.project.music.musiccompany.dialog.MusicStartSingDialog;

public final class MusicDialogKeyListener implements View.OnKeyListener {

    public final int mode;

    public MusicDialogKeyListener(int mode) {
        this.mode = mode;
    }

    @Override
    public final boolean onKey(View view, int i, KeyEvent keyEvent) {
        switch (mode) {
            default:
                return MusicStartSingDialog.dispatchKey(view, i, keyEvent);
        }
    }
}
