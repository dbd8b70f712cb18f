/*
 * Adapts server events to NorleVikServerMessageManager as an Action. Type 0 forwards a
 * ServerResponseEvent and type 1 a ServerMessageEvent. Any other type treats the payload as a
 * voice-room destroy event.
 */
package unnamed;

import com.mirezo.action.Action;

import cybemex.norlevik.manager.NorleVikServerMessageManager;
import cybemex.project.common.event.GlobalEvent;
import cybemex.project.common.model.ServerMessageEvent;
import cybemex.project.common.model.ServerResponseEvent;

public final class NorleVikMessageAction implements Action {

    public final int type;
    public final NorleVikServerMessageManager manager;

    public NorleVikMessageAction(NorleVikServerMessageManager norleVikServerMessageManager, int i) {
        this.type = i;
        this.manager = norleVikServerMessageManager;
    }

    @Override // com.mirezo.action.Action
    public final void func(Object obj) {
        // The payload is cast without a check, so each instance must be fed only the event class
        // its type expects. A mismatch throws ClassCastException.
        switch (this.type) {
            case 0:
                NorleVikServerMessageManager.postServerResponseForHandling(this.manager, (ServerResponseEvent) obj);
                return;
            case 1:
                NorleVikServerMessageManager.postServerMessageForHandling(this.manager, (ServerMessageEvent) obj);
                return;
            default:
                NorleVikServerMessageManager.onVoiceRoomDestroyed(this.manager, (GlobalEvent.VoiceDestroyEvent) obj);
                return;
        }
    }
}
