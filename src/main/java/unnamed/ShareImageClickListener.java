/*
 * Sends clicks in the share-image dialog to its static share handlers. Each instance is fixed to
 * one target by its kind, and each call passes the dialog and the clicked view.
 */
package unnamed;

import android.view.View;

import cybemex.project.voice.dialog.ShareImageDialog;

public final class ShareImageClickListener implements View.OnClickListener {

    public final int kind;
    public final ShareImageDialog dialog;

    public ShareImageClickListener(ShareImageDialog shareImageDialog, int i) {
        this.kind = i;
        this.dialog = shareImageDialog;
    }

    @Override
    public final void onClick(View v) {
        // Kinds 0 to 4 each pick one platform share handler in the order listed; 5 or any other
        // value goes to handleShareFinishClick.
        switch (this.kind) {
            case 0: 
                ShareImageDialog.handleShareWechatClick(this.dialog, v);
                return;
            case 1: 
                ShareImageDialog.handleShareMomentsClick(this.dialog, v);
                return;
            case 2: 
                ShareImageDialog.handleShareQQClick(this.dialog, v);
                return;
            case 3: 
                ShareImageDialog.handleShareFacebookClick(this.dialog, v);
                return;
            case 4: 
                ShareImageDialog.handleShareLineClick(this.dialog, v);
                return;
            default: 
                ShareImageDialog.handleShareFinishClick(this.dialog, v);
                return;
        }
    }
}
