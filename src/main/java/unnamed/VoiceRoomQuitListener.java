/*
 * Lets one object stand in for a VoiceRoomActivity as four listeners: the quit dialog's
 * small-window, quit-room and quit-video buttons and the Bluetooth permission result. Each
 * callback forwards to a static VoiceRoomActivity method with the activity as its first argument,
 * and the class keeps no state of its own.
 */
package unnamed;

import cybemex.project.chat.utils.BluetoothPermissionUtil;
import cybemex.project.voice.activity.VoiceRoomActivity;
import cybemex.project.voice.dialog.VoiceQuitDialog;

public final class VoiceRoomQuitListener implements VoiceQuitDialog.OnInSmallWindowClickedListener, VoiceQuitDialog.OnQuitRoomClickedListener, VoiceQuitDialog.OnQuitVideoClickedListener, BluetoothPermissionUtil.OnConnectListener {
    public final VoiceRoomActivity activity;

    public VoiceRoomQuitListener(VoiceRoomActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPermissionResult(Boolean granted) {
        VoiceRoomActivity.handlePermissionResult(this.activity, granted);
    }

    @Override
    public void onInSmallWindowClicked() {
        VoiceRoomActivity.moveToSmallWindow(this.activity);
    }

    @Override
    public void onQuitRoomClicked() {
        VoiceRoomActivity.quitRoom(this.activity);
    }

    @Override
    public void onQuitVideoClicked() {
        VoiceRoomActivity.quitVideoRoom(this.activity);
    }
}
