/*
 * Receives the result of a permission request made from the werewolf game-over dialog and
 * continues a share when it is granted. Type 0 shares straight to QQ on the calling thread, and
 * any other type posts a GameOverShareRunnable of type 4 to the UI thread. In both cases a denied
 * result shows the storage-permission error toast.
 */
package unnamed;

import com.R;
import com.garteria.ThreadToolKit;
import com.garteria.ToastToolKit;
import com.umeng.socialize.bean.SHARE_MEDIA;

import cybemex.project.chat.utils.BluetoothPermissionUtil;
import cybemex.werewolf.dialog.view.WereWolfDialogViewGameOver;

public final class GameOverPermissionCallback implements BluetoothPermissionUtil.OnConnectListener {
    public final int type;
    public final WereWolfDialogViewGameOver gameOverView;

    public GameOverPermissionCallback(WereWolfDialogViewGameOver wereWolfDialogViewGameOver, int i) {
        this.type = i;
        this.gameOverView = wereWolfDialogViewGameOver;
    }

    @Override
    public final void onPermissionResult(Boolean bool) {
        switch (this.type) {
            case 0:
                // bool is unboxed here, so a null result throws a NullPointerException instead of
                // showing the toast.
                if (bool.booleanValue()) {
                    this.gameOverView.share(SHARE_MEDIA.QQ);
                    return;
                } else {
                    ToastToolKit.showRes(R.string.permission_read_store_error);
                    return;
                }
            default:
                if (bool.booleanValue()) {
                    ThreadToolKit.runOnUi(new GameOverShareRunnable(this.gameOverView, 4));
                } else {
                    ToastToolKit.showRes(R.string.permission_read_store_error);
                }
                return;
        }
    }
}
