/*
 * Runnable that performs one action on VoiceRoomActivity through its static methods, with the mode
 * picking the action. The same class can be posted for refreshes, panels, loading, leaving or
 * reconnecting.
 */
package unnamed;

import cybemex.project.voice.activity.VoiceRoomActivity;

public final class VoiceRoomActivityTask implements Runnable {

    public final VoiceRoomActivity activity;
    public final int mode;

    @Override
    public void run() {
        // Modes 0 to 7 map in order to room info, seats, online count, notice, gift panel, hide
        // loading, leave and reconnect.
        switch (mode) {
            case 0:
                VoiceRoomActivity.refreshRoomInfo(activity);
                return;
            case 1:
                VoiceRoomActivity.refreshSeats(activity);
                return;
            case 2:
                VoiceRoomActivity.refreshOnlineCount(activity);
                return;
            case 3:
                VoiceRoomActivity.showRoomNotice(activity);
                return;
            case 4:
                VoiceRoomActivity.showGiftPanel(activity);
                return;
            case 5:
                VoiceRoomActivity.hideLoading(activity);
                return;
            case 6:
                VoiceRoomActivity.leaveRoom(activity);
                return;
            case 7:
                VoiceRoomActivity.reconnectRoom(activity);
                return;
            // Any other mode, 8 and above or negative, refreshes the microphone state. An
            // unexpected mode therefore still triggers a mic refresh instead of doing nothing.
            default:
                VoiceRoomActivity.refreshMicState(activity);
                return;
        }
    }

    public VoiceRoomActivityTask(VoiceRoomActivity activity, int mode) {
        this.mode = mode;
        this.activity = activity;
    }
}
