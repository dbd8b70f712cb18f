/*
 * Adapts a WereWolfRoomContext to the Action interface for server messages. func casts the event
 * to ServerMessageEvent and passes it, with the stored context, to the static handleServerMessage.
 * Each instance carries an index from the constructor, but every branch of the switch makes that
 * same call, so instances with different indices behave alike.
 */
package unnamed;

import com.mirezo.action.Action;

import cybemex.project.common.model.ServerMessageEvent;
import cybemex.werewolf.WereWolfRoomContext;

public final class WereWolfServerMessageAction implements Action {

    public final int messageIndex;
    public final WereWolfRoomContext context;

    /**
     * Neither argument is checked; any int is accepted, since every value reaches some branch.
     */
    public WereWolfServerMessageAction(WereWolfRoomContext context, int messageIndex) {
        this.messageIndex = messageIndex;
        this.context = context;
    }

    @Override
    public final void func(Object event) {
        WereWolfRoomContext ctx = context;
        // The cast raises ClassCastException for any other event type, while a null event passes
        // the cast and is handed on as null.
        ServerMessageEvent e = (ServerMessageEvent) event;
        // Indices 0 to 28 each have their own case and all other values use the default, yet every
        // case calls handleServerMessage(ctx, e). Index 3 and index 40 therefore make the same
        // call with the same arguments.
        switch (messageIndex) {
            case 0:
                WereWolfRoomContext.handleServerMessage(ctx, e);
                break;
            case 1:
                WereWolfRoomContext.handleServerMessage(ctx, e);
                break;
            case 2:
                WereWolfRoomContext.handleServerMessage(ctx, e);
                break;
            case 3:
                WereWolfRoomContext.handleServerMessage(ctx, e);
                break;
            case 4:
                WereWolfRoomContext.handleServerMessage(ctx, e);
                break;
            case 5:
                WereWolfRoomContext.handleServerMessage(ctx, e);
                break;
            case 6:
                WereWolfRoomContext.handleServerMessage(ctx, e);
                break;
            case 7:
                WereWolfRoomContext.handleServerMessage(ctx, e);
                break;
            case 8:
                WereWolfRoomContext.handleServerMessage(ctx, e);
                break;
            case 9:
                WereWolfRoomContext.handleServerMessage(ctx, e);
                break;
            case 10:
                WereWolfRoomContext.handleServerMessage(ctx, e);
                break;
            case 11:
                WereWolfRoomContext.handleServerMessage(ctx, e);
                break;
            case 12:
                WereWolfRoomContext.handleServerMessage(ctx, e);
                break;
            case 13:
                WereWolfRoomContext.handleServerMessage(ctx, e);
                break;
            case 14:
                WereWolfRoomContext.handleServerMessage(ctx, e);
                break;
            case 15:
                WereWolfRoomContext.handleServerMessage(ctx, e);
                break;
            case 16:
                WereWolfRoomContext.handleServerMessage(ctx, e);
                break;
            case 17:
                WereWolfRoomContext.handleServerMessage(ctx, e);
                break;
            case 18:
                WereWolfRoomContext.handleServerMessage(ctx, e);
                break;
            case 19:
                WereWolfRoomContext.handleServerMessage(ctx, e);
                break;
            case 20:
                WereWolfRoomContext.handleServerMessage(ctx, e);
                break;
            case 21:
                WereWolfRoomContext.handleServerMessage(ctx, e);
                break;
            case 22:
                WereWolfRoomContext.handleServerMessage(ctx, e);
                break;
            case 23:
                WereWolfRoomContext.handleServerMessage(ctx, e);
                break;
            case 24:
                WereWolfRoomContext.handleServerMessage(ctx, e);
                break;
            case 25:
                WereWolfRoomContext.handleServerMessage(ctx, e);
                break;
            case 26:
                WereWolfRoomContext.handleServerMessage(ctx, e);
                break;
            case 27:
                WereWolfRoomContext.handleServerMessage(ctx, e);
                break;
            case 28:
                WereWolfRoomContext.handleServerMessage(ctx, e);
                break;
            // Negative indices and those above 28 end here, with the same effect as the numbered
            // cases.
            default:
                WereWolfRoomContext.handleServerMessage(ctx, e);
                break;
        }
    }
}
