/*
 * Adapts WereWolfRoomContext's static handlers to the Action interface: each instance is bound to
 * one context and one mode, and func passes its argument to the handler for that mode. Mode 2
 * casts to SocketEvent.SocketSendSouvenirEvent and calls handleSendSouvenir; every other mode,
 * including negative values and values above 28, casts to ServerMessageEvent and calls
 * handleServerMessage. The mode therefore only decides which argument type is expected, and a
 * mismatched event throws ClassCastException at the cast.
 */
package unnamed;

import com.mirezo.action.Action;

import cybemex.project.common.event.SocketEvent;
import cybemex.project.common.model.ServerMessageEvent;
import cybemex.werewolf.WereWolfRoomContext;

public final class WereWolfRoomEventAction implements Action {

    /**
     * Only the value 2 changes behaviour; all other values route the same way.
     */
    public final int mode;
    public final WereWolfRoomContext context;

    /**
     * The context is stored as given; many instances with different modes can share one context.
     */
    public WereWolfRoomEventAction(WereWolfRoomContext wereWolfRoomContext, int i) {
        this.mode = i;
        this.context = wereWolfRoomContext;
    }

    @Override // com.mirezo.action.Action
    public final void func(Object obj) {
        switch (this.mode) {
            case 0:
                // The stored context is passed as the first argument, so the handler acts on this
                // instance's room.
                WereWolfRoomContext.handleServerMessage(this.context, (ServerMessageEvent) obj);
                return;
            case 1:
                WereWolfRoomContext.handleServerMessage(this.context, (ServerMessageEvent) obj);
                return;
            case 2:
                // This is the only route that is not a server message: send-souvenir events from
                // the socket layer.
                WereWolfRoomContext.handleSendSouvenir(this.context, (SocketEvent.SocketSendSouvenirEvent) obj);
                return;
            case 3:
                // Cases 3 to 28 repeat the call made in cases 0 and 1; merging or reordering them
                // keeps behaviour the same as long as case 2 stays separate.
                WereWolfRoomContext.handleServerMessage(this.context, (ServerMessageEvent) obj);
                return;
            case 4:
                WereWolfRoomContext.handleServerMessage(this.context, (ServerMessageEvent) obj);
                return;
            case 5:
                WereWolfRoomContext.handleServerMessage(this.context, (ServerMessageEvent) obj);
                return;
            case 6:
                WereWolfRoomContext.handleServerMessage(this.context, (ServerMessageEvent) obj);
                return;
            case 7:
                WereWolfRoomContext.handleServerMessage(this.context, (ServerMessageEvent) obj);
                return;
            case 8:
                WereWolfRoomContext.handleServerMessage(this.context, (ServerMessageEvent) obj);
                return;
            case 9:
                WereWolfRoomContext.handleServerMessage(this.context, (ServerMessageEvent) obj);
                return;
            case 10:
                WereWolfRoomContext.handleServerMessage(this.context, (ServerMessageEvent) obj);
                return;
            case 11:
                WereWolfRoomContext.handleServerMessage(this.context, (ServerMessageEvent) obj);
                return;
            case 12:
                WereWolfRoomContext.handleServerMessage(this.context, (ServerMessageEvent) obj);
                return;
            case 13:
                WereWolfRoomContext.handleServerMessage(this.context, (ServerMessageEvent) obj);
                return;
            case 14:
                WereWolfRoomContext.handleServerMessage(this.context, (ServerMessageEvent) obj);
                return;
            case 15:
                WereWolfRoomContext.handleServerMessage(this.context, (ServerMessageEvent) obj);
                return;
            case 16:
                WereWolfRoomContext.handleServerMessage(this.context, (ServerMessageEvent) obj);
                return;
            case 17:
                WereWolfRoomContext.handleServerMessage(this.context, (ServerMessageEvent) obj);
                return;
            case 18:
                WereWolfRoomContext.handleServerMessage(this.context, (ServerMessageEvent) obj);
                return;
            case 19:
                WereWolfRoomContext.handleServerMessage(this.context, (ServerMessageEvent) obj);
                return;
            case 20:
                WereWolfRoomContext.handleServerMessage(this.context, (ServerMessageEvent) obj);
                return;
            case 21:
                WereWolfRoomContext.handleServerMessage(this.context, (ServerMessageEvent) obj);
                return;
            case 22:
                WereWolfRoomContext.handleServerMessage(this.context, (ServerMessageEvent) obj);
                return;
            case 23:
                WereWolfRoomContext.handleServerMessage(this.context, (ServerMessageEvent) obj);
                return;
            case 24:
                WereWolfRoomContext.handleServerMessage(this.context, (ServerMessageEvent) obj);
                return;
            case 25:
                WereWolfRoomContext.handleServerMessage(this.context, (ServerMessageEvent) obj);
                return;
            case 26:
                WereWolfRoomContext.handleServerMessage(this.context, (ServerMessageEvent) obj);
                return;
            case 27:
                WereWolfRoomContext.handleServerMessage(this.context, (ServerMessageEvent) obj);
                return;
            case 28:
                WereWolfRoomContext.handleServerMessage(this.context, (ServerMessageEvent) obj);
                return;
            default:
                // The default catches any unlisted mode, so a mode of 29 or -1 still handles a
                // ServerMessageEvent.
                WereWolfRoomContext.handleServerMessage(this.context, (ServerMessageEvent) obj);
                return;
        }
    }
}
