/*
 * Socket reply handler for sending a souvenir in the voice room. It forwards the stored event with
 * the reply code and text to a static handler on VoiceRoomActivity.
 */
package unnamed;

import cybemex.project.common.engine.task.SocketCallBack;
import cybemex.project.common.event.SocketEvent;
import cybemex.project.voice.activity.VoiceRoomActivity;

public final class VoiceRoomSouvenirCallBack implements SocketCallBack {
    public final VoiceRoomActivity activity;
    public final SocketEvent.SocketSendSouvenirEvent event;
    public final int caseIndex;

    public VoiceRoomSouvenirCallBack(VoiceRoomActivity voiceRoomActivity, SocketEvent.SocketSendSouvenirEvent socketSendSouvenirEvent, int i) {
        this.caseIndex = i;
        this.activity = voiceRoomActivity;
        this.event = socketSendSouvenirEvent;
    }

    @Override
    public final void onCallBack(int i, String str) {
        // Index 0 goes to onSendSouvenirResult, and any other value to onSendSouvenirResponse.
        // Both receive the same event captured at construction.
        switch (this.caseIndex) {
            case 0:
                VoiceRoomActivity.onSendSouvenirResult(this.activity, this.event, i, str);
                return;
            default:
                VoiceRoomActivity.onSendSouvenirResponse(this.activity, this.event, i, str);
                return;
        }
    }
}
