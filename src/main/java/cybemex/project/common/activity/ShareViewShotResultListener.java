/*
 * Receives the share SDK's outcome for this screen, and only a successful result acts on it. It
 * answers the web bridge's SHARE_EVENT ticket with a success message when that event asked for a
 * callback. It then reports the share task with the owner's shareId and closes the owner. Cancel,
 * error and start leave the screen open.
 */
package cybemex.project.common.activity;

import android.text.TextUtils;

import com.garteria.transport.TransportHelper;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;

import cybemex.project.common.event.ShareBitmapViewEvent;
import cybemex.project.common.manager.ApiManager;
import cybemex.project.common.union.UnifiedBridge;
import cybemex.project.common.utils.ShareMedia;

class ShareViewShotResultListener implements UMShareListener {
    final ShareViewShotActivity owner;

    public ShareViewShotResultListener(ShareViewShotActivity shareviewshotactivity) {
        owner = shareviewshotactivity;
    }

    @Override
    public final void onCancel(SHARE_MEDIA share_media) {
    }

    @Override
    public final void onError(SHARE_MEDIA share_media, Throwable throwable) {
    }

    @Override
    public final void onResult(SHARE_MEDIA share_media) {
        TextUtils.equals(ShareMedia.getShareMedia().getType(), "share_to_weixin_qq");
        ShareBitmapViewEvent eventOne = (ShareBitmapViewEvent) TransportHelper.getTransport("SHARE_EVENT");
        if (eventOne != null && eventOne.getParams() != null && eventOne.getParams().getOptions() != null
                && eventOne.getParams().getOptions().getNeedcallback()) {
            UnifiedBridge.Api().SendJsCommend(eventOne.getAction(), eventOne.getParams().getTicket(), true, "分享成功");
        }
        // Reported on every successful result, whether or not a bridge callback was sent.
        ApiManager.reportShareTask("share_to_weixin_qq", owner.shareId);
        owner.finish();
    }

    @Override
    public final void onStart(SHARE_MEDIA share_media) {
    }
}
