/*
 * Handles the buttons of a show-yourself share view. Action 0 dismisses it, and 1 to 4 and the
 * default each pick a share target. Each share path first stores the target on the ShareMedia
 * singleton, then checks that the target is available for the view's activity, and shows the share
 * error toast if it is not. The WEIXIN, WEIXIN_CIRCLE and FACEBOOK paths then share directly. The
 * QQ and LINE paths instead request storage permission with a ShowYourselfConnectListener.
 */
package unnamed;

import android.app.Activity;
import android.view.View;

import cn.sytarex.support.ShareTools;

import com.R;
import com.garteria.ToastToolKit;
import com.umeng.socialize.bean.SHARE_MEDIA;

import cybemex.project.chat.utils.BluetoothPermissionUtil;
import cybemex.project.common.utils.MessageUtils;
import cybemex.project.common.utils.ShareMedia;
import cybemex.project.view.ShowYourselfView;

public final class ShowYourselfShareClickListener implements View.OnClickListener {
    /**
     * The onClick parameter has the same name as this field, so this.view is needed to reach the
     * share view. The clicked view itself is never read.
     */
    public final ShowYourselfView view;
    public final int action;

    public ShowYourselfShareClickListener(ShowYourselfView showYourselfView, int i) {
        this.action = i;
        this.view = showYourselfView;
    }

    @Override
    public final void onClick(View view) {
        switch (this.action) {
            case 0:
                this.view.dismiss();
                return;
            case 1:
                {
                    ShareMedia shareMedia = ShareMedia.getShareMedia();
                    SHARE_MEDIA media = SHARE_MEDIA.WEIXIN;
                    // The media type is stored before the availability check, so the singleton
                    // keeps the new type even when the check fails and no share happens.
                    shareMedia.setShareMediaType(media);
                    ShowYourselfView yourselfView = this.view;
                    if (ShareTools.isShareTargetAvailable(yourselfView.activity, "share_through_weixin")) {
                        yourselfView.share(media);
                    } else {
                        ToastToolKit.showSafe(MessageUtils.getString(R.string.share_error));
                    }
                    return;
                }
            case 2:
                {
                    ShareMedia shareMedia = ShareMedia.getShareMedia();
                    SHARE_MEDIA media = SHARE_MEDIA.WEIXIN_CIRCLE;
                    shareMedia.setShareMediaType(media);
                    ShowYourselfView yourselfView = this.view;
                    // The circle target is checked with the same "share_through_weixin" key as the
                    // plain WEIXIN target.
                    if (ShareTools.isShareTargetAvailable(yourselfView.activity, "share_through_weixin")) {
                        yourselfView.share(media);
                    } else {
                        ToastToolKit.showSafe(MessageUtils.getString(R.string.share_error));
                    }
                    return;
                }
            case 3:
                {
                    ShareMedia.getShareMedia().setShareMediaType(SHARE_MEDIA.QQ);
                    ShowYourselfView yourselfView = this.view;
                    Activity activity = yourselfView.activity;
                    if (ShareTools.isShareTargetAvailable(activity, "share_through_qq")) {
                        // QQ is handed to the permission request with listener flag 1, and LINE
                        // below uses flag 0. Neither path calls share directly here.
                        BluetoothPermissionUtil.requestStoragePermissionFromActivity(activity, new ShowYourselfConnectListener(yourselfView, 1));
                    } else {
                        ToastToolKit.showSafe(MessageUtils.getString(R.string.share_error));
                    }
                    return;
                }
            case 4:
                {
                    ShareMedia.getShareMedia().setShareMediaType(SHARE_MEDIA.LINE);
                    ShowYourselfView yourselfView = this.view;
                    Activity activity = yourselfView.activity;
                    if (ShareTools.isShareTargetAvailable(activity, "share_through_line")) {
                        BluetoothPermissionUtil.requestStoragePermissionFromActivity(activity, new ShowYourselfConnectListener(yourselfView, 0));
                    } else {
                        ToastToolKit.showSafe(MessageUtils.getString(R.string.share_error));
                    }
                    return;
                }
            // Any action other than 0 to 4 shares to FACEBOOK, so an unknown code still starts a
            // share attempt.
            default:
                {
                    ShareMedia shareMedia = ShareMedia.getShareMedia();
                    SHARE_MEDIA media = SHARE_MEDIA.FACEBOOK;
                    shareMedia.setShareMediaType(media);
                    ShowYourselfView yourselfView = this.view;
                    if (ShareTools.isShareTargetAvailable(yourselfView.activity, "share_through_facebook")) {
                        yourselfView.share(media);
                    } else {
                        ToastToolKit.showSafe(MessageUtils.getString(R.string.share_error));
                    }
                    return;
                }
        }
    }
}
