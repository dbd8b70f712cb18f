/*
 * Shares from a ShareViewShotActivity to one platform through its shareToPlatform. Kind 0 picks
 * SHARE_MEDIA.FACEBOOK, kind 1 picks WEIXIN_CIRCLE, and any other kind picks WEIXIN.
 */
package unnamed;

import com.umeng.socialize.bean.SHARE_MEDIA;

import cybemex.project.common.activity.ShareViewShotActivity;

public final class ShareMediaRunnable implements Runnable {

    public final int kind;

    public final ShareViewShotActivity activity;

    public ShareMediaRunnable(final ShareViewShotActivity activity, final int kind) {
        this.kind = kind;
        this.activity = activity;
    }

    @Override
    public final void run() {
        // The default branch covers every value other than 0 and 1, so an unexpected kind still
        // shares, to WEIXIN.
        switch (kind) {
            case 0: {
                final ShareViewShotActivity ctx = activity;
                ctx.shareToPlatform(SHARE_MEDIA.FACEBOOK);
                break;
            }
            case 1: {
                final ShareViewShotActivity ctx2 = activity;
                ctx2.shareToPlatform(SHARE_MEDIA.WEIXIN_CIRCLE);
                break;
            }
            default: {
                final ShareViewShotActivity ctx3 = activity;
                ctx3.shareToPlatform(SHARE_MEDIA.WEIXIN);
                break;
            }
        }
    }
}
