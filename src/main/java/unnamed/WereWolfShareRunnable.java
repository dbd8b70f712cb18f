/*
 * Starts a share from a WereWolfShareActivity to the target picked by mode. Mode 0 shares to
 * family through shareToFamily; 1 to WHATSAPP, 2 to LINE, 3 to WEIXIN, 4 to WEIXIN_CIRCLE and any
 * other value to FACEBOOK, each through shareWithMedia.
 */
package unnamed;

import com.quavonor.share.WereWolfShareActivity;
import com.umeng.socialize.bean.SHARE_MEDIA;

public final class WereWolfShareRunnable implements Runnable {

    public final int mode;
    public final WereWolfShareActivity activity;

    public WereWolfShareRunnable(WereWolfShareActivity wereWolfShareActivity, int i) {
        this.mode = i;
        this.activity = wereWolfShareActivity;
    }

    @Override
    public final void run() {
        switch (this.mode) {
            case 0:
                WereWolfShareActivity.shareToFamily(this.activity);
                return;
            case 1:
                // Only this path sets shareChannel before sharing; the other paths leave whatever
                // value it held.
                this.activity.shareChannel = "whatsapp";
                this.activity.shareWithMedia(SHARE_MEDIA.WHATSAPP);
                return;
            case 2:
                // getClass throws NullPointerException if the activity is null, before
                // shareWithMedia runs.
                this.activity.getClass();
                this.activity.shareWithMedia(SHARE_MEDIA.LINE);
                return;
            case 3:
                this.activity.getClass();
                this.activity.shareWithMedia(SHARE_MEDIA.WEIXIN);
                return;
            case 4:
                this.activity.getClass();
                this.activity.shareWithMedia(SHARE_MEDIA.WEIXIN_CIRCLE);
                return;
            default:
                this.activity.getClass();
                this.activity.shareWithMedia(SHARE_MEDIA.FACEBOOK);
                return;
        }
    }
}
