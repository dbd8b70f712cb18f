/*
 * Socket callback for a gift send in VoiceRoomActivity. It passes the result code and message,
 * with the original gift event, to one of two static result handlers of the activity.
 */
package unnamed;

import cybemex.project.common.engine.task.SocketCallBack;
import cybemex.project.common.event.SocketEvent;
import cybemex.project.voice.activity.VoiceRoomActivity;

public final class VoiceRoomGiftCallback implements SocketCallBack {

    public final int mode;

    public final VoiceRoomActivity activity;
    public final SocketEvent.SocketSendGiftEvent event;

    public VoiceRoomGiftCallback(VoiceRoomActivity voiceRoomActivity, SocketEvent.SocketSendGiftEvent socketSendGiftEvent, int i) {
        mode = i;
        activity = voiceRoomActivity;
        event = socketSendGiftEvent;
    }

    @Override
    public final void onCallBack(int i, String str) {
        VoiceRoomActivity voiceRoomActivity = activity;
        SocketEvent.SocketSendGiftEvent socketSendGiftEvent = event;
        // Mode 0 calls the first handler and any other mode the second. No runnable is queued; the
        // chosen handler runs inside onCallBack.
        switch (mode) {
            case 0:
                VoiceRoomActivity.onFirstSendGiftResult(voiceRoomActivity, socketSendGiftEvent, i, str);
                return;
            default:
                VoiceRoomActivity.onSecondSendGiftResult(voiceRoomActivity, socketSendGiftEvent, i, str);
                return;
        }
    }
}
