/*
 * Runnable that starts one direct share from a ShareImageDialog: kinds 0 to 2 pick three of the
 * dialog's direct-share methods, and any other value picks the remaining one.
 */
package unnamed;

import cybemex.project.voice.dialog.ShareImageDialog;

public final class ShareImageTask implements Runnable {
    public final int kind;

    public final ShareImageDialog shareDialog;

    @Override
    public final void run() {
        // Nothing is returned or caught here; the share method runs on whichever thread runs this
        // task.
        switch(kind) {
            case 0:
                ShareImageDialog.shareToWechatDirect(shareDialog);
                return;
            case 1:
                ShareImageDialog.shareToMomentsDirect(shareDialog);
                return;
            case 2:
                ShareImageDialog.shareToLineDirect(shareDialog);
                return;
            default:
                ShareImageDialog.shareToFaceBookDirect(shareDialog);
        }
    }

    public ShareImageTask(ShareImageDialog dialog, int kind) {
        this.kind = kind;
        shareDialog = dialog;
    }
}
