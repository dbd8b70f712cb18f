/*
 * Socket reply handler for sending a souvenir in the slide voice screen. It forwards the stored
 * event with the reply code and text to a static handler on VoiceSlideActivity.
 */
package unnamed;

import cybemex.project.common.engine.task.SocketCallBack;
import cybemex.project.common.event.SocketEvent;
import cybemex.project.voice.activity.VoiceSlideActivity;

public final class VoiceSlideSouvenirCallBack implements SocketCallBack {
    public final VoiceSlideActivity activity;
    public final SocketEvent.SocketSendSouvenirEvent event;
    public final int caseIndex;

    public VoiceSlideSouvenirCallBack(VoiceSlideActivity voiceSlideActivity, SocketEvent.SocketSendSouvenirEvent socketSendSouvenirEvent, int i) {
        this.caseIndex = i;
        this.activity = voiceSlideActivity;
        this.event = socketSendSouvenirEvent;
    }

    @Override
    public final void onCallBack(int i, String str) {
        // Index 0 goes to onSendSouvenirResult, and any other value to onSendSouvenirResponse.
        // Both receive the same event captured at construction.
        switch (this.caseIndex) {
            case 0:
                VoiceSlideActivity.onSendSouvenirResult(this.activity, this.event, i, str);
                return;
            default:
                VoiceSlideActivity.onSendSouvenirResponse(this.activity, this.event, i, str);
                return;
        }
    }
}
