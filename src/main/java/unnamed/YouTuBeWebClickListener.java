/*
 * Handles the web video dialog's two buttons: code 0 runs the back handler and any other code the
 * close handler, each receiving the dialog and the clicked view.
 */
package unnamed;

import android.view.View;

import cybemex.project.voice.video.dialog.YouTuBeWebDialog;

public final class YouTuBeWebClickListener implements View.OnClickListener {
    public final YouTuBeWebDialog dialog;
    public final int action;

    public YouTuBeWebClickListener(YouTuBeWebDialog dialog, int action) {
        this.action = action;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View v) {
        switch (action) {
            case 0:
                YouTuBeWebDialog.onBackClick(dialog, v);
                return;
            default:
                YouTuBeWebDialog.onCloseClick(dialog, v);
        }
    }
}
