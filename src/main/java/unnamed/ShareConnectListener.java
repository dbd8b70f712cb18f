/*
 * Permission result listener for RankShareActivity that shares through one platform when the
 * result is true and shows a permission error toast otherwise. Mode 0 shares to QQ and every other
 * mode shares to LINE; apart from the platform, the two branches are identical.
 */
package unnamed;

import com.R;
import com.garteria.ToastToolKit;
import com.umeng.socialize.bean.SHARE_MEDIA;

import cybemex.project.chat.utils.BluetoothPermissionUtil;
import cybemex.project.common.share.RankShareActivity;
import cybemex.project.common.utils.MessageUtils;

/**
 * Shares to the selected platform once the storage permission was granted.
 */
public final class ShareConnectListener implements BluetoothPermissionUtil.OnConnectListener {

    public final int mode;

    public final RankShareActivity shareActivity;

    public ShareConnectListener(RankShareActivity shareActivity, int mode) {
        this.mode = mode;
        this.shareActivity = shareActivity;
    }

    @Override
    public final void onPermissionResult(Boolean bool) {
        switch (mode) {
            case 0:
                RankShareActivity activity = this.shareActivity;
                int mDEFAULTRANK = RankShareActivity.DEFAULT_RANK;
                // bool is unboxed here, so a null result throws NullPointerException instead of
                // reaching either branch.
                if (bool) {
                    activity.shareWithMedia(SHARE_MEDIA.QQ);
                } else {
                    // The same error string is shown whichever platform was chosen.
                    ToastToolKit.showSafe(MessageUtils.getString(R.string.permission_read_store_error));
                }
                break;
            default:
                RankShareActivity activity2 = this.shareActivity;
                int mDEFAULTRANK2 = RankShareActivity.DEFAULT_RANK;
                if (bool) {
                    activity2.shareWithMedia(SHARE_MEDIA.LINE);
                } else {
                    ToastToolKit.showSafe(MessageUtils.getString(R.string.permission_read_store_error));
                }
                break;
        }
    }
}
