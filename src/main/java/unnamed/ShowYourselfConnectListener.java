/*
 * Handles a permission result before sharing a ShowYourselfView image. When permission is granted,
 * mode 0 shares to LINE and any other mode shares to QQ. When it is denied, both modes toast the
 * permission_read_store_error string.
 */
package unnamed;

import com.R;
import com.garteria.ToastToolKit;
import com.umeng.socialize.bean.SHARE_MEDIA;

import cybemex.project.chat.utils.BluetoothPermissionUtil;
import cybemex.project.common.utils.MessageUtils;
import cybemex.project.view.ShowYourselfView;

public final class ShowYourselfConnectListener implements BluetoothPermissionUtil.OnConnectListener {
	public final int mode;
	public final ShowYourselfView view;

	public ShowYourselfConnectListener(ShowYourselfView showYourselfView, int i) {
		this.mode = i;
		this.view = showYourselfView;
	}

	@Override
	public final void onPermissionResult(Boolean result) {
		switch (this.mode) {
			case 0:
				// result is a Boolean that is unboxed here, so a null result throws
				// NullPointerException.
				if (result) {
					view.shareImage(SHARE_MEDIA.LINE);
				} else {
					ToastToolKit.showSafe(MessageUtils.getString(R.string.permission_read_store_error));
				}
				return;
			default:
				if (result) {
					view.shareImage(SHARE_MEDIA.QQ);
				} else {
					ToastToolKit.showSafe(MessageUtils.getString(R.string.permission_read_store_error));
				}
				return;
		}
	}
}
