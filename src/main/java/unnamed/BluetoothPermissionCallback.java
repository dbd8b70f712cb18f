/*
 * Passes the result of a PermissionX permission request to a Bluetooth connect listener. Every
 * opcode branch forwards only the overall granted flag, so the lists of granted and denied
 * permissions never reach the listener.
 */
package unnamed;

import com.permissionx.guolindev.callback.RequestCallback;

import java.util.List;

import cybemex.project.chat.utils.BluetoothPermissionUtil;

public final class BluetoothPermissionCallback implements RequestCallback {
    public final int opcode;
    public final BluetoothPermissionUtil.OnConnectListener listener;

    public BluetoothPermissionCallback(BluetoothPermissionUtil.OnConnectListener listener, int opcode) {
        this.opcode = opcode;
        this.listener = listener;
    }

    @Override
    public final void onResult(boolean granted, List<String> grantedList, List<String> deniedList) {
        switch(this.opcode) {
            case 0: {
                this.listener.onPermissionResult(granted);
                return;
            }
            case 1: {
                this.listener.onPermissionResult(granted);
                return;
            }
            default: {
                this.listener.onPermissionResult(granted);
                return;
            }
        }
    }
}
