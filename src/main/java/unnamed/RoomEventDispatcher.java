/*
 * Action that routes a room event into WereWolfRoomContext, picked by the index fixed at
 * construction. Only three indices reach distinct handlers: 1 for a ServerResponseEvent, 2 for a
 * socket connect state change and 3 for a game member update. Index 0, 4 to 28 and every other
 * value pass a ServerMessageEvent to handleServerMessage. Each call hands the stored context as
 * the first argument of a static method, with the untyped payload cast to the type that method
 * takes.
 */
package unnamed;

import com.mirezo.action.Action;

import cybemex.project.common.event.SocketEvent;
import cybemex.project.common.model.ServerMessageEvent;
import cybemex.project.common.model.ServerResponseEvent;
import cybemex.werewolf.WereWolfRoomContext;
import cybemex.werewolf.model.WereWolfGameMember;

/* Routes a room event to one of the room context's handlers, chosen by caseIndex. */
public final class RoomEventDispatcher implements Action {
    /**
     * Because most values share one handler, changing the behaviour for a single message index
     * means giving it its own branch. Editing handleServerMessage changes every one of them at
     * once.
     */
    public final int caseIndex;
    public final WereWolfRoomContext context;

    public RoomEventDispatcher(WereWolfRoomContext context, int caseIndex) {
        this.caseIndex = caseIndex;
        this.context = context;
    }

    @Override // com.mirezo.action.Action
    public void func(Object obj) {
        // A payload whose type does not match the selected case throws ClassCastException; a null
        // payload passes the cast and reaches the handler as null.
        int caseIndex = this.caseIndex;
        WereWolfRoomContext wereWolfRoomContext = this.context;
        switch (caseIndex) {
            case 0:
                WereWolfRoomContext.handleServerMessage(wereWolfRoomContext, (ServerMessageEvent) obj);
                return;
            case 1:
                // Index 1 is the only path that accepts a ServerResponseEvent, so an instance
                // built with 1 but fed a ServerMessageEvent fails at this cast.
                WereWolfRoomContext.dispatchInitListener13(wereWolfRoomContext, (ServerResponseEvent) obj);
                return;
            case 2:
                WereWolfRoomContext.handleConnectState(wereWolfRoomContext, (SocketEvent.SocketConnectStateEvent) obj);
                return;
            case 3:
                // Index 3 carries a WereWolfGameMember rather than an event object.
                WereWolfRoomContext.applyGamingToMember(wereWolfRoomContext, (WereWolfGameMember) obj);
                return;
            case 4:
                // From here on every branch is identical to index 0, so instances built with 0 and
                // with 4 behave the same.
                WereWolfRoomContext.handleServerMessage(wereWolfRoomContext, (ServerMessageEvent) obj);
                return;
            case 5:
                WereWolfRoomContext.handleServerMessage(wereWolfRoomContext, (ServerMessageEvent) obj);
                return;
            case 6:
                WereWolfRoomContext.handleServerMessage(wereWolfRoomContext, (ServerMessageEvent) obj);
                return;
            case 7:
                WereWolfRoomContext.handleServerMessage(wereWolfRoomContext, (ServerMessageEvent) obj);
                return;
            case 8:
                WereWolfRoomContext.handleServerMessage(wereWolfRoomContext, (ServerMessageEvent) obj);
                return;
            case 9:
                WereWolfRoomContext.handleServerMessage(wereWolfRoomContext, (ServerMessageEvent) obj);
                return;
            case 10:
                WereWolfRoomContext.handleServerMessage(wereWolfRoomContext, (ServerMessageEvent) obj);
                return;
            case 11:
                WereWolfRoomContext.handleServerMessage(wereWolfRoomContext, (ServerMessageEvent) obj);
                return;
            case 12:
                WereWolfRoomContext.handleServerMessage(wereWolfRoomContext, (ServerMessageEvent) obj);
                return;
            case 13:
                // Cases 13 and above repeat the same call. Removing one of these labels would not
                // change behaviour, since the default branch makes the same call.
                WereWolfRoomContext.handleServerMessage(wereWolfRoomContext, (ServerMessageEvent) obj);
                return;
            case 14:
                WereWolfRoomContext.handleServerMessage(wereWolfRoomContext, (ServerMessageEvent) obj);
                return;
            case 15:
                WereWolfRoomContext.handleServerMessage(wereWolfRoomContext, (ServerMessageEvent) obj);
                return;
            case 16:
                WereWolfRoomContext.handleServerMessage(wereWolfRoomContext, (ServerMessageEvent) obj);
                return;
            case 17:
                WereWolfRoomContext.handleServerMessage(wereWolfRoomContext, (ServerMessageEvent) obj);
                return;
            case 18:
                WereWolfRoomContext.handleServerMessage(wereWolfRoomContext, (ServerMessageEvent) obj);
                return;
            case 19:
                WereWolfRoomContext.handleServerMessage(wereWolfRoomContext, (ServerMessageEvent) obj);
                return;
            case 20:
                WereWolfRoomContext.handleServerMessage(wereWolfRoomContext, (ServerMessageEvent) obj);
                return;
            case 21:
                WereWolfRoomContext.handleServerMessage(wereWolfRoomContext, (ServerMessageEvent) obj);
                return;
            case 22:
                WereWolfRoomContext.handleServerMessage(wereWolfRoomContext, (ServerMessageEvent) obj);
                return;
            case 23:
                WereWolfRoomContext.handleServerMessage(wereWolfRoomContext, (ServerMessageEvent) obj);
                return;
            case 24:
                WereWolfRoomContext.handleServerMessage(wereWolfRoomContext, (ServerMessageEvent) obj);
                return;
            case 25:
                WereWolfRoomContext.handleServerMessage(wereWolfRoomContext, (ServerMessageEvent) obj);
                return;
            case 26:
                WereWolfRoomContext.handleServerMessage(wereWolfRoomContext, (ServerMessageEvent) obj);
                return;
            case 27:
                WereWolfRoomContext.handleServerMessage(wereWolfRoomContext, (ServerMessageEvent) obj);
                return;
            case 28:
                WereWolfRoomContext.handleServerMessage(wereWolfRoomContext, (ServerMessageEvent) obj);
                return;
            default:
                // Catches 29 and above and every negative index, again with a ServerMessageEvent
                // payload.
                WereWolfRoomContext.handleServerMessage(wereWolfRoomContext, (ServerMessageEvent) obj);
                return;
        }
    }
}
