/*
 * Listener serving SpyRoomGameOverDialog in two roles. A Bluetooth permission result is routed by
 * mode to one of two dialog handlers. A confirm click goes to SpyRoomStageView to dismiss the
 * dialog.
 */
package unnamed;

import android.view.View;

import cybemex.project.chat.utils.BluetoothPermissionUtil;
import cybemex.project.spyroom.component.SpyRoomStageView;
import cybemex.project.spyroom.dialog.SpyRoomGameOverDialog;

public final class SpyRoomGameOverListener implements BluetoothPermissionUtil.OnConnectListener, SpyRoomGameOverDialog.OnConfirmClickedListener {

    public final int mode;

    public final SpyRoomGameOverDialog dialog;

    public SpyRoomGameOverListener(SpyRoomGameOverDialog spyRoomGameOverDialog, int i) {
        mode = i;
        dialog = spyRoomGameOverDialog;
    }

    @Override
    public final void onPermissionResult(Boolean bool) {
        // The Boolean is passed on as received. Mode 0 takes the first handler and any other mode
        // the second.
        switch (mode) {
            case 0:
                SpyRoomGameOverDialog.onFirstConnectResult(dialog, bool);
                return;
            default:
                SpyRoomGameOverDialog.onSecondConnectResult(dialog, bool);
                return;
        }
    }

    @Override
    public final void onConfirmClicked(View view) {
        // The confirm path ignores mode, so every instance dismisses the same way.
        SpyRoomStageView.dismissGameOverDialog(dialog, view);
    }
}
