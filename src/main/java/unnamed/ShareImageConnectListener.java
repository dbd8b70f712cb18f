/*
 * Passes a Bluetooth permission result on to ShareImageDialog: type 0 calls
 * shareToLineWithPermission and any other type calls shareToQQWithPermission, each given the
 * granted flag.
 */
package unnamed;

import cybemex.project.chat.utils.BluetoothPermissionUtil;
import cybemex.project.voice.dialog.ShareImageDialog;

public final class ShareImageConnectListener implements BluetoothPermissionUtil.OnConnectListener {
    // selects which dialog handler receives the result
    public final int type;
    public final ShareImageDialog dialog;

    public ShareImageConnectListener(ShareImageDialog dialog, int type) {
        this.type = type;
        this.dialog = dialog;
    }

    @Override
    public final void onPermissionResult(Boolean granted) {
        switch (type) {
            case 0:
                ShareImageDialog.shareToLineWithPermission(this.dialog, granted);
                return;
            default:
                ShareImageDialog.shareToQQWithPermission(this.dialog, granted);
                return;
        }
    }
}
