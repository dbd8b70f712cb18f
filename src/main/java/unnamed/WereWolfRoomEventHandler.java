/*
 * Lets one class act as an Action on a WereWolfRoomContext for several event sources, each
 * instance fixed to one kind. The object passed in must be a ServerMessageEvent, or the cast
 * throws ClassCastException.
 */
package unnamed;

import com.mirezo.action.Action;

import cybemex.project.common.model.ServerMessageEvent;
import cybemex.werewolf.WereWolfRoomContext;

/** Forwards a server message event to the room context handler chosen by kind. */
public final class WereWolfRoomEventHandler implements Action {
    public final WereWolfRoomContext roomContext;
    public final int kind;

    public WereWolfRoomEventHandler(WereWolfRoomContext wereWolfRoomContext, int i) {
        this.kind = i;
        this.roomContext = wereWolfRoomContext;
    }

    @Override
    public final void func(Object obj) {
        // All three branches make the identical call, so kind currently has no effect on what
        // runs.
        switch (this.kind) {
            case 0:
                WereWolfRoomContext.handleServerMessage(this.roomContext, (ServerMessageEvent) obj);
                return;
            case 1:
                WereWolfRoomContext.handleServerMessage(this.roomContext, (ServerMessageEvent) obj);
                return;
            default:
                WereWolfRoomContext.handleServerMessage(this.roomContext, (ServerMessageEvent) obj);
                return;
        }
    }
}
