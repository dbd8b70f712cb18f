/*
 * Defers a share through ShareToolKit as a Runnable, carrying the kit, share bean, activity and
 * VoiceSAFBean to one static share method chosen by kind: 0 runShareToQQ, 1 runShareToFaceBook, 2
 * runShareToLine, 3 runShareToWeChat and any other kind runShareToMoments.
 */
package unnamed;

import android.app.Activity;

import cybemex.project.common.share.PublicShareCase;
import cybemex.project.voice.model.VoiceSAFBean;
import cybemex.project.voice.share.ShareToolKit;

public final class ShareToolKitPlatformRunnable implements Runnable {
    public final Activity activity;
    public final PublicShareCase.ShareBean bean;
    public final VoiceSAFBean safBean;
    public final ShareToolKit kit;
    /**
     * Values above 3, and negative ones, all fall through to runShareToMoments, so a new share
     * target needs its own case before default.
     */
    public final int kind;

    public ShareToolKitPlatformRunnable(ShareToolKit shareToolKit, PublicShareCase.ShareBean shareBean, Activity activity, VoiceSAFBean voiceSAFBean, int kind) {
        this.kind = kind;
        this.kit = shareToolKit;
        this.bean = shareBean;
        this.activity = activity;
        this.safBean = voiceSAFBean;
    }

    /**
     * Every branch passes the same four fields in the same order, so kind alone decides the
     * target.
     */
    public final void run() {
        switch (this.kind) {
            case 0:
                ShareToolKit.runShareToQQ(this.kit, this.bean, this.activity, this.safBean);
                return;
            case 1:
                ShareToolKit.runShareToFaceBook(this.kit, this.bean, this.activity, this.safBean);
                return;
            case 2:
                ShareToolKit.runShareToLine(this.kit, this.bean, this.activity, this.safBean);
                return;
            case 3:
                ShareToolKit.runShareToWeChat(this.kit, this.bean, this.activity, this.safBean);
                return;
            default:
                ShareToolKit.runShareToMoments(this.kit, this.bean, this.activity, this.safBean);
                return;
        }
    }
}
