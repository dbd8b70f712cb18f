/*
 * Passes a permission result on to one of two handlers of the share dialog, chosen by mode.
 */
package unnamed;

import cybemex.project.chat.utils.BluetoothPermissionUtil;
import cybemex.project.voice.dialog.VoiceDeedShareDialog;

public final class DeedShareConnectListener implements BluetoothPermissionUtil.OnConnectListener {
    public final VoiceDeedShareDialog dialog;
    public final int mode;

    public DeedShareConnectListener(VoiceDeedShareDialog voiceDeedShareDialog, int n) {
        this.mode = n;
        this.dialog = voiceDeedShareDialog;
    }

    @Override
    public final void onPermissionResult(Boolean bl) {
        // Mode 0 reports to onLinePermissionResult. Any other mode reports to
        // onQqPermissionResult, and the Boolean is passed on as given.
        switch (this.mode) {
            default: {
                this.dialog.onQqPermissionResult(bl);
                return;
            }
            case 0: 
        }
        this.dialog.onLinePermissionResult(bl);
    }
}
