/*
 * Click handler for the share targets of VoiceDeedShareDialog. Kind picks the handler: 0 WeChat, 1
 * Moments, 2 QQ, 3 Facebook, 4 Line, and any other value the close handler. Each call passes the
 * dialog and the clicked view to a static dialog method.
 */
package unnamed;

import android.view.View;

import cybemex.project.voice.dialog.VoiceDeedShareDialog;

public final class VoiceDeedShareClickListener implements View.OnClickListener {
    public final int kind;
    public final VoiceDeedShareDialog dialog;

    public VoiceDeedShareClickListener(VoiceDeedShareDialog voiceDeedShareDialog, int i) {
        this.kind = i;
        this.dialog = voiceDeedShareDialog;
    }

    @Override
    public final void onClick(View view) {
        switch (this.kind) {
            case 0:
                VoiceDeedShareDialog.onWechatClick(this.dialog, view);
                return;
            case 1:
                VoiceDeedShareDialog.onMomentsClick(this.dialog, view);
                return;
            case 2:
                VoiceDeedShareDialog.onQqClick(this.dialog, view);
                return;
            case 3:
                VoiceDeedShareDialog.onFaceBookClick(this.dialog, view);
                return;
            case 4:
                VoiceDeedShareDialog.onLineClick(this.dialog, view);
                return;
            // Negative kinds and kinds above 4 reach handleCloseClick instead of a share handler.
            default:
                VoiceDeedShareDialog.handleCloseClick(this.dialog, view);
                return;
        }
    }
}
