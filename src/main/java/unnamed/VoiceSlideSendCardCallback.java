/*
 * Socket callback for a send-card event in the voice slide activity. It forwards the result code
 * and message, with the activity and the original event, to the send-card result handler in mode 0
 * or to the send-card message result handler otherwise.
 */
package unnamed;

import cybemex.project.common.engine.task.SocketCallBack;
import cybemex.project.common.event.SocketEvent;
import cybemex.project.voice.activity.VoiceSlideActivity;

public final class VoiceSlideSendCardCallback implements SocketCallBack {
    public final int mode;
    public final VoiceSlideActivity activity;
    public final SocketEvent.SocketSendCardEvent event;

    public VoiceSlideSendCardCallback(VoiceSlideActivity activity, SocketEvent.SocketSendCardEvent event, int mode) {
        this.mode = mode;
        this.activity = activity;
        this.event = event;
    }

    @Override
    public final void onCallBack(int code, String msg) {
        // Each reply carries the event stored at construction, so the handler sees the request
        // that this code and message answer.
        switch (this.mode) {
            case 0:
                VoiceSlideActivity.onSendCardResult(activity, event, code, msg);
                return;
            default:
                VoiceSlideActivity.onSendCardMsgResult(activity, event, code, msg);
                return;
        }
    }
}
