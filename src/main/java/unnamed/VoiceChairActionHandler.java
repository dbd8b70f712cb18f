/*
 * Adapts seat messages and events in the voice room into calls on VoiceChairNew's static handlers.
 * The mode picks the handler, and the payload is cast to the type that handler takes.
 */
package unnamed;

import com.mirezo.action.Action;

import cybemex.project.voice.element.VoiceChairNew;
import cybemex.project.voice.event.VoiceEvent;

public final class VoiceChairActionHandler implements Action {

    public final VoiceChairNew chair;
    public final int mode;

    @Override
    public void func(Object object) {
        // Mode 0 and the default branch expect event objects, while modes 1 to 3 expect raw String
        // messages. A payload of the wrong type throws ClassCastException here, before any handler
        // runs. Every mode above 3 is read as a ResponseToNewChairEvent.
        switch (mode) {
            case 0:
                VoiceChairNew.onGameSocketReconnect(chair, (VoiceEvent.GameSocketReconnectEvent) object);
                return;
            case 1:
                VoiceChairNew.onSeatActionMessage(chair, (String) object);
                return;
            case 2:
                VoiceChairNew.onSeatStateMessage(chair, (String) object);
                return;
            case 3:
                VoiceChairNew.onSeatUpdateMessage(chair, (String) object);
                return;
            default:
                VoiceChairNew.onResponseToNewChair(chair, (VoiceEvent.ResponseToNewChairEvent) object);
                return;
        }
    }

    public VoiceChairActionHandler(VoiceChairNew chair, int mode) {
        this.mode = mode;
        this.chair = chair;
    }
}
