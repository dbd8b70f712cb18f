/*
 * Makes a deferred action wait on the outcome of a permission request. For type 1, the result and
 * the action go to ShareToolKit.onPermissionResult. For 0, 2 and any other value, a granted result
 * runs the action directly on the calling thread, and a denial shows the storage-permission error
 * toast.
 */
package unnamed;

import com.R;
import com.garteria.ToastToolKit;
import com.quavonor.share.ShareUtilsActivity;
import com.quavonor.share.VoiceShareActivity;

import cybemex.norlevik.activity.FlightShareActivity;
import cybemex.project.chat.utils.BluetoothPermissionUtil;
import cybemex.project.voice.share.ShareToolKit;

public final class PermissionResultCallback implements BluetoothPermissionUtil.OnConnectListener {
    public final int type;
    public final Runnable action;

    public PermissionResultCallback(int i, Runnable runnable) {
        this.type = i;
        this.action = runnable;
    }

    @Override
    public final void onPermissionResult(Boolean bool) {
        switch (this.type) {
            case 0:
                // Unboxing bool throws on a null result, and a null action throws once the
                // permission is granted.
                if (bool.booleanValue()) {
                    this.action.run();
                } else {
                    ToastToolKit.showRes(R.string.permission_read_store_error);
                }
                break;
            case 1:
                ShareToolKit.onPermissionResult(this.action, bool);
                break;
            case 2:
                if (bool.booleanValue()) {
                    this.action.run();
                } else {
                    ToastToolKit.showRes(R.string.permission_read_store_error);
                }
                break;
            default:
                if (bool.booleanValue()) {
                    this.action.run();
                } else {
                    ToastToolKit.showRes(R.string.permission_read_store_error);
                }
                break;
        }
    }
}
