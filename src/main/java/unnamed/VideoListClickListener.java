/*
 * Routes clicks to one of three static VideoListDialog handlers by index, and each gets the dialog
 * and the clicked view. 0 goes to invokeCallbackAndDismiss, 1 to dismissClicked, and any other
 * value to showClearVideoTips.
 */
package unnamed;

import android.view.View;

import cybemex.project.voice.video.dialog.VideoListDialog;

public final class VideoListClickListener implements View.OnClickListener {

    public final int caseIndex;
    public final VideoListDialog dialog;

    public VideoListClickListener(VideoListDialog dialog, int caseIndex) {
        this.caseIndex = caseIndex;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View view) {
        switch (this.caseIndex) {
            case 0:
                VideoListDialog.invokeCallbackAndDismiss(this.dialog, view);
                return;
            case 1:
                VideoListDialog.dismissClicked(this.dialog, view);
                return;
            default:
                VideoListDialog.showClearVideoTips(this.dialog, view);
        }
    }
}
