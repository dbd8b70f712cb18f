/*
 * Receives the result of a share-code request. It passes that result, with the bitmap and target
 * platform, to a ShareImageTask run through the owner activity's runOnUiThreadSafely.
 */
package cybemex.project.common.share;

import android.graphics.Bitmap;

import com.mirezo.action.ApiResult;
import com.umeng.socialize.bean.SHARE_MEDIA;

import cybemex.share.ShareCodeBean;

public final class ShareCodeCallback implements ApiResult {

    public final RankShareBitmapCallback owner;
    public final Bitmap bitmap;
    public final SHARE_MEDIA platform;

    public ShareCodeCallback(RankShareBitmapCallback rankShareActivity, Bitmap bitmap, SHARE_MEDIA platform) {
        this.owner = rankShareActivity;
        this.bitmap = bitmap;
        this.platform = platform;
    }

    @Override
    public final void onResult(Exception exception, Object result) {
        // The cast is unchecked, so a result of another type throws ClassCastException; a null
        // result passes through and the image is shared without a code.
        ShareCodeBean shareCodeBean = (ShareCodeBean) result;
        this.owner.activity.runOnUiThreadSafely(new ShareImageTask(owner, bitmap, exception, shareCodeBean, platform));
    }
}
