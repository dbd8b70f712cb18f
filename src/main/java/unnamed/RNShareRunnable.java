/*
 * Runs share actions for an RN share helper as tasks. Kinds 5 to 10 are entry steps: each records
 * the target platform in the ShareMedia singleton, then schedules a new RNShareRunnable on a
 * worker thread whose kind makes the actual shareInApp call. Kinds 0 to 4 and the default branch
 * are those final steps.
 */
package unnamed;

import android.text.TextUtils;

import com.garteria.ThreadToolKit;
import com.umeng.socialize.bean.SHARE_MEDIA;

import cybemex.project.common.share.RNShareHelper;
import cybemex.project.common.utils.ShareMedia;

public final class RNShareRunnable implements Runnable {

    public final int kind;
    public final RNShareHelper helper;

    public RNShareRunnable(RNShareHelper helper, int kind) {
        this.kind = kind;
        this.helper = helper;
    }

    @Override
    public final void run() {
        final RNShareHelper helper = this.helper;

        // Entry kind to worker kind: 5 to 1, 6 to 0, 7 to 2, 8 to 3, 9 to 11 and 10 to 4; each
        // pair must name the same platform.
        switch (kind) {
            case 0:
                helper.shareInApp(SHARE_MEDIA.WEIXIN_CIRCLE);
                return;
            case 1:
                helper.shareInApp(SHARE_MEDIA.WEIXIN);
                return;
            case 2:
                helper.shareInApp(SHARE_MEDIA.QQ);
                return;
            case 3:
                helper.shareInApp(SHARE_MEDIA.FACEBOOK);
                return;
            case 4:
                helper.shareInApp(SHARE_MEDIA.WHATSAPP);
                return;
            case 5:
                ShareMedia.getShareMedia().setShareMediaType(SHARE_MEDIA.WEIXIN);
                ThreadToolKit.runOnWorker(new RNShareRunnable(helper, 1));
                return;
            case 6:
                ShareMedia.getShareMedia().setShareMediaType(SHARE_MEDIA.WEIXIN_CIRCLE);
                ThreadToolKit.runOnWorker(new RNShareRunnable(helper, 0));
                return;
            case 7:
                // Only the QQ path shortens the text, and it does so before queuing the worker
                // task; null, empty or text of at most 60 characters is left unchanged.
                if(!TextUtils.isEmpty(helper.shareText)) {
                    String str = helper.shareText;
                    if (str.length() > 60) {
                        StringBuilder sb2 = new StringBuilder();
                        // The shortened text is stored back on the helper, so later shares through
                        // the same helper also see it.
                        helper.shareText = TextBuildUtils.appendSubstring(0, 57, str, "...", sb2);
                    }
                }
                ShareMedia.getShareMedia().setShareMediaType(SHARE_MEDIA.QQ);
                ThreadToolKit.runOnWorker(new RNShareRunnable(helper, 2));
                return;
            case 8:
                ShareMedia.getShareMedia().setShareMediaType(SHARE_MEDIA.FACEBOOK);
                ThreadToolKit.runOnWorker(new RNShareRunnable(helper, 3));
                return;
            case 9:
                ShareMedia.getShareMedia().setShareMediaType(SHARE_MEDIA.LINE);
                // Kind 11 has no case of its own and falls to the default branch, which shares to
                // LINE.
                ThreadToolKit.runOnWorker(new RNShareRunnable(helper, 11));
                return;
            case 10:
                ShareMedia.getShareMedia().setShareMediaType(SHARE_MEDIA.WHATSAPP);
                ThreadToolKit.runOnWorker(new RNShareRunnable(helper, 4));
                return;
            default:
                helper.shareInApp(SHARE_MEDIA.LINE);
                return;
        }
    }
}
