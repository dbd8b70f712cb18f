/*
 * Receives the render events of one rank share view. On start it shows the loading dialog on the
 * UI thread. When the bitmap is ready, it requests a share code with source "from_rank" for the
 * channel mapped from the media and hands the bitmap and media to ShareCodeCallback. On error it
 * runs InitTask 19 on the UI thread. RankShareResultListener reads its activity and view fields.
 */
package cybemex.project.common.share;

import android.graphics.Bitmap;

import com.umeng.socialize.bean.SHARE_MEDIA;

import cybemex.project.common.manager.ApiManager;

import unnamed.InitTask;

class RankShareBitmapCallback implements CallBack<Bitmap> {
    final RankShareActivity activity;
    final SHARE_MEDIA shareMedia;
    final ShareableView view;

    public RankShareBitmapCallback(RankShareActivity activity, SHARE_MEDIA shareMedia, ShareableView view) {
        this.activity = activity;
        this.shareMedia = shareMedia;
        this.view = view;
    }

    @Override
    public void onStart() {
        activity.runOnUiThreadSafely(new ShowLoadingDialogTask(this));
    }

    @Override
    public void onBitmapReady(final Bitmap bitmap) {
        final String share_channel = ShareBridgeData.reflectShareChannel(shareMedia);
        ApiManager.getShareCode(share_channel, "from_rank", null, null, new ShareCodeCallback(this, bitmap, shareMedia));
    }

    @Override
    public void onError() {
        activity.runOnUiThreadSafely(new InitTask(19));
    }
}
