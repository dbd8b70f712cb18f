/*
 * Carries one EnterRoomPayload, fixed at construction, as an event object.
 */
package cybemex;

import cybemex.project.common.model.EnterRoomPayload;

/**
 * Event Model
 */

public class EnterRoomEvent {

    final public EnterRoomPayload payload;

    public EnterRoomEvent(EnterRoomPayload payload) {
        this.payload = payload;
    }

}
