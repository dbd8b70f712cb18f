/*
 * Action that routes one incoming object to a VoiceServerMessageHandler by kind: 0 posts it as a
 * ServerResponseEvent, 1 handles it as a VoiceDestroyEvent, and any other kind posts it as a
 * ServerMessageEvent.
 */
package unnamed;

import com.mirezo.action.Action;

import cybemex.project.common.event.GlobalEvent;
import cybemex.project.common.model.ServerMessageEvent;
import cybemex.project.common.model.ServerResponseEvent;
import cybemex.project.voice.handler.VoiceServerMessageHandler;

public final class VoiceServerMessageDispatcher implements Action {

    public final int kind;
    public final VoiceServerMessageHandler handler;

    public VoiceServerMessageDispatcher(VoiceServerMessageHandler voiceServerMessageHandler, int i) {
        this.kind = i;
        this.handler = voiceServerMessageHandler;
    }

    @Override
    public final void func(Object obj) {
        switch (this.kind) {
            case 0:
                // Each cast throws ClassCastException when the object does not match the type its
                // kind expects, so the kind has to match the event stream it is attached to.
                VoiceServerMessageHandler.postServerResponse(this.handler, (ServerResponseEvent) obj);
                return;
            case 1:
                VoiceServerMessageHandler.handleVoiceDestroy(this.handler, (GlobalEvent.VoiceDestroyEvent) obj);
                return;
            default:
                VoiceServerMessageHandler.postServerMessage(this.handler, (ServerMessageEvent) obj);
        }
    }
}
