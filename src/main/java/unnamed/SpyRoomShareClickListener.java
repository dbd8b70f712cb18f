/*
 * Dispatches a click on one of the share targets of a SpyRoomGameOverDialog to the dialog's static
 * handler for that target. Each handler receives the dialog, the ShareBuilder and ShareBean fixed
 * at construction, and the clicked view. Type 0 picks the WeChat handler, 1 Moments, 2 QQ, 3
 * Qzone, and any other value Weibo.
 */
package unnamed;

import android.view.View;

import cybemex.project.common.share.PublicShareCase;
import cybemex.project.spyroom.dialog.SpyRoomGameOverDialog;
import cybemex.project.voice.share.ShareBuilder;

public final class SpyRoomShareClickListener implements View.OnClickListener {
    public final int type;
    public final PublicShareCase.ShareBean shareBean;
    public final ShareBuilder shareBuilder;
    public final SpyRoomGameOverDialog dialog;

    /**
     * The builder and bean are stored as given and reused on every click, so a listener always
     * shares the same content.
     */
    public SpyRoomShareClickListener(SpyRoomGameOverDialog spyRoomGameOverDialog, ShareBuilder shareBuilder, PublicShareCase.ShareBean shareBean, int i) {
        this.type = i;
        this.dialog = spyRoomGameOverDialog;
        this.shareBuilder = shareBuilder;
        this.shareBean = shareBean;
    }

    @Override
    public final void onClick(View view) {
        switch (this.type) {
            case 0:
                SpyRoomGameOverDialog.onShareWechatClick(this.dialog, this.shareBuilder, this.shareBean, view);
                return;
            case 1:
                SpyRoomGameOverDialog.onShareMomentsClick(this.dialog, this.shareBuilder, this.shareBean, view);
                return;
            case 2:
                SpyRoomGameOverDialog.onShareQQClick(this.dialog, this.shareBuilder, this.shareBean, view);
                return;
            case 3:
                SpyRoomGameOverDialog.onShareQzoneClick(this.dialog, this.shareBuilder, this.shareBean, view);
                return;
            default:
                SpyRoomGameOverDialog.onShareWeiboClick(this.dialog, this.shareBuilder, this.shareBean, view);
                return;
        }
    }
}
