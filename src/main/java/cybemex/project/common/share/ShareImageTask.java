/*
 * Finishes an image share on the UI thread. It dismisses the loading dialog that
 * ShowLoadingDialogTask shows, wraps the bitmap as a UMImage and starts a ShareAction for the
 * chosen platform.
 */
package cybemex.project.common.share;

import android.graphics.Bitmap;
import android.text.TextUtils;

import com.umeng.socialize.ShareAction;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;

import cybemex.share.ShareCodeBean;

public final class ShareImageTask implements Runnable {

    public final RankShareBitmapCallback owner;
    public final Bitmap bitmap;
    public final Exception error;
    public final ShareCodeBean shareCode;
    public final SHARE_MEDIA platform;

    public ShareImageTask(RankShareBitmapCallback rankShareActivity, Bitmap bitmap, Exception exception, ShareCodeBean shareCodeBean, SHARE_MEDIA platform) {
        this.owner = rankShareActivity;
        this.bitmap = bitmap;
        this.error = exception;
        this.shareCode = shareCodeBean;
        this.platform = platform;
    }

    @Override
    public final void run() {
        RankShareBitmapCallback owner = this.owner;
        owner.activity.shareLoadingDialog.dismiss();
        UMImage image = new UMImage(owner.activity, this.bitmap);
        String code = null;
        // The code is passed on only when there was no error and a non-empty code arrived;
        // otherwise RankShareResultListener receives null.
        if (!(this.error != null || this.shareCode == null || TextUtils.isEmpty(this.shareCode.code))) {
            code = this.shareCode.code;
        }
        new ShareAction(owner.activity).setPlatform(this.platform).withMedia(image).setCallback(new RankShareResultListener(owner, code)).share();
    }
}
