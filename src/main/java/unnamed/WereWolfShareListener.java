/*
 * Serves the werewolf share screen as two listeners: share-item clicks go straight to the
 * activity, and permission results start a share on the channel chosen by the type. When
 * permission is granted, type 1 and the default branch set the shared media type and start a share
 * runnable on a worker thread, while type 2 shortens the text and shares directly. A refusal shows
 * the same storage-permission error for every type.
 */
package unnamed;

import android.text.TextUtils;

import com.R;
import com.garteria.ThreadToolKit;
import com.garteria.ToastToolKit;
import com.quavonor.share.WereWolfShareActivity;
import com.umeng.socialize.bean.SHARE_MEDIA;

import cybemex.project.chat.utils.BluetoothPermissionUtil;
import cybemex.project.common.utils.ShareMedia;
import cybemex.project.fmroom.model.FMShareBean;
import cybemex.werewolf.view.WerewolfShareViewPagerGroup;

public final class WereWolfShareListener implements WerewolfShareViewPagerGroup.OnItemClickedListener,
        BluetoothPermissionUtil.OnConnectListener {
    public final int type;
    public final WereWolfShareActivity activity;

    public WereWolfShareListener(WereWolfShareActivity activity, int type) {
        this.type = type;
        this.activity = activity;
    }

    @Override
    public void onItemClicked(FMShareBean.ShareItem shareItem) {
        // Item clicks ignore the type, so every instance handles them the same way.
        WereWolfShareActivity.onShareItemClicked(this.activity, shareItem);
    }

    @Override
    public void onPermissionResult(Boolean granted) {
        WereWolfShareActivity activity = this.activity;
        switch (this.type) {
            case 1:
                if (granted) {
                    ShareMedia.getShareMedia().setShareMediaType(SHARE_MEDIA.WHATSAPP);
                    ThreadToolKit.runOnWorker(new WereWolfShareRunnable(activity, 1));
                } else {
                    ToastToolKit.showRes(R.string.permission_read_store_error);
                }
                return;
            case 2:
                if (granted) {
                    // Shorten long share text for QQ
                    if (!TextUtils.isEmpty(activity.shareMessage) && activity.shareMessage.length() > 60) {
                        StringBuilder builder = new StringBuilder();
                        activity.shareMessage = TextBuildUtils.appendSubstring(0, 57, activity.shareMessage, "...", builder);
                    }
                    // The channel name is stored before the share starts.
                    activity.shareChannel = "qq";
                    activity.shareWithMedia(SHARE_MEDIA.QQ);
                } else {
                    ToastToolKit.showRes(R.string.permission_read_store_error);
                }
                return;
            default:
                if (granted) {
                    // Unlike type 1, this branch also records line as the share channel before
                    // handing off to the worker runnable with type 2.
                    ShareMedia.getShareMedia().setShareMediaType(SHARE_MEDIA.LINE);
                    activity.shareChannel = "line";
                    ThreadToolKit.runOnWorker(new WereWolfShareRunnable(activity, 2));
                } else {
                    ToastToolKit.showRes(R.string.permission_read_store_error);
                }
                return;
        }
    }
}
