/*
 * Receives the socket reply to a gift send on the slide activity. It forwards the result code and
 * text, along with the activity and the original gift event, to one of two static handlers.
 */
package unnamed;

import cybemex.project.common.engine.task.SocketCallBack;
import cybemex.project.common.event.SocketEvent;
import cybemex.project.voice.activity.VoiceSlideActivity;

public final class VoiceSlideGiftCallback implements SocketCallBack {
    public final int type;
    public final VoiceSlideActivity activity;
    public final SocketEvent.SocketSendGiftEvent event;

    public VoiceSlideGiftCallback(VoiceSlideActivity voiceSlideActivity, SocketEvent.SocketSendGiftEvent socketSendGiftEvent, int i) {
        this.type = i;
        this.activity = voiceSlideActivity;
        this.event = socketSendGiftEvent;
    }

    @Override
    public final void onCallBack(int i, String str) {
        int i2 = this.type;
        // Type 0 goes to onSendGiftResult. Any other value goes to onSendGiftResponse.
        if (i2 == 0) {
            VoiceSlideActivity.onSendGiftResult(this.activity, this.event, i, str);
        } else {
            VoiceSlideActivity.onSendGiftResponse(this.activity, this.event, i, str);
        }
    }
}
