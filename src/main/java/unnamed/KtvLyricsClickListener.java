/*
 * Forwards a click on the lyrics dialog to one of two static handlers, passing the dialog and the
 * clicked view.
 */
package unnamed;

import android.view.View;

import cybemex.project.music.musiccompany.dialog.KtvLyricsDialog;

public final class KtvLyricsClickListener implements View.OnClickListener {
    public final int action;
    public final KtvLyricsDialog dialog;

    public KtvLyricsClickListener(KtvLyricsDialog ktvLyricsDialog, int n) {
        this.action = n;
        this.dialog = ktvLyricsDialog;
    }

    @Override
    public final void onClick(View view) {
        switch (this.action) {
            default: {
                KtvLyricsDialog.lambdaInitListener0(this.dialog, view);
                return;
            }
            // Only action 0 reaches lambdaInitListener1 below; any other value runs
            // lambdaInitListener0.
            case 0: 
        }
        KtvLyricsDialog.lambdaInitListener1(this.dialog, view);
    }
}
