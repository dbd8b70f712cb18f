/*
 * Click listener for the house owner dialog's two buttons, sending each click to the dialog's
 * static positive or negative handler.
 */
package unnamed;

import android.view.View;

import cybemex.project.voice.video.dialog.VideoHouseOwnerDialog;

public final class VideoHouseOwnerClickListener implements View.OnClickListener {

    public final VideoHouseOwnerDialog dialog;
    public final int mode;

    @Override
    public void onClick(View view) {
        // Mode 0 is positive, and every other value, not just 1, is handled as negative.
        switch (mode) {
            case 0:
                VideoHouseOwnerDialog.onPositiveClick(dialog, view);
                return;
            default:
                VideoHouseOwnerDialog.onNegativeClick(dialog, view);
                return;
        }
    }

    public VideoHouseOwnerClickListener(VideoHouseOwnerDialog dialog, int mode) {
        this.mode = mode;
        this.dialog = dialog;
    }
}
