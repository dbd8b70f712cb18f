/*
 * Socket callback bound to a voice room activity and to the send-card event it answers. When the
 * socket reports back, the code and message are forwarded, together with that event, to one of two
 * static VoiceRoomActivity handlers.
 */
package unnamed;

import cybemex.project.common.engine.task.SocketCallBack;
import cybemex.project.common.event.SocketEvent;
import cybemex.project.voice.activity.VoiceRoomActivity;

public final class VoiceRoomSendCardCallback implements SocketCallBack
{
    public final int type;
    public final VoiceRoomActivity activity;
    public final SocketEvent.SocketSendCardEvent event;

    public VoiceRoomSendCardCallback(final VoiceRoomActivity activity, final SocketEvent.SocketSendCardEvent event, final int type) {
        this.type = type;
        this.activity = activity;
        this.event = event;
    }

    @Override
    public final void onCallBack(final int n, final String s) {
        // Type 0 goes to onSendCardResult and every other type to onSendCardFinished. The event
        // passed on is the one captured at construction; nothing in the reply replaces it.
        switch (this.type) {
            default: {
                VoiceRoomActivity.onSendCardFinished(this.activity, this.event, n, s);
                return;
            }
            case 0: {
                VoiceRoomActivity.onSendCardResult(this.activity, this.event, n, s);
                return;
            }
        }
    }
}
