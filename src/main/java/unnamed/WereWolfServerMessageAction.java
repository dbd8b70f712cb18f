package unnamed;

import com.mirezo.action.Action;

import cybemex.project.common.model.ServerMessageEvent;
import cybemex.werewolf.WereWolfRoomContext;

/**
 * Action called with each incoming server message. messageIndex is fixed at construction and picks
 * the WereWolfRoomContext handler, so one class serves every registered message type.
 */
public final class WereWolfServerMessageAction implements Action {

    public final int messageIndex;
    public final WereWolfRoomContext context;

    public WereWolfServerMessageAction(WereWolfRoomContext context, int messageIndex) {
        this.messageIndex = messageIndex;
        this.context = context;
    }

    @Override
    public final void func(Object event) {
        WereWolfRoomContext ctx = context;
        // The cast is unchecked: the event must be a ServerMessageEvent or null, or a
        // ClassCastException is thrown before any handler runs.
        ServerMessageEvent e = (ServerMessageEvent) event;
        // Indexes 0 to 28 each map to one handler. Index 29 and any other value, negatives
        // included, go to dispatchInitServerMessageHandler92. Renumbering a case moves messages to
        // a different handler for every registration that uses that index.
        switch (messageIndex) {
            case 0:
                WereWolfRoomContext.dispatchInitServerMessageHandler200(ctx, e);
                break;
            case 1:
                WereWolfRoomContext.handleServerMessageCase1(ctx, e);
                break;
            case 2:
                WereWolfRoomContext.handleServerMessageJoin(ctx, e);
                break;
            case 3:
                WereWolfRoomContext.handleServerMessageCase3(ctx, e);
                break;
            case 4:
                WereWolfRoomContext.handleServerMessageCase4(ctx, e);
                break;
            case 5:
                WereWolfRoomContext.handleServerMessageCase5(ctx, e);
                break;
            case 6:
                WereWolfRoomContext.handleServerMessageVote(ctx, e);
                break;
            case 7:
                WereWolfRoomContext.handleServerMessageCase7(ctx, e);
                break;
            case 8:
                WereWolfRoomContext.dispatchInitServerMessageHandler64(ctx, e);
                break;
            case 9:
                WereWolfRoomContext.handleServerMessageCase9(ctx, e);
                break;
            case 10:
                WereWolfRoomContext.dispatchInitServerMessageHandler66(ctx, e);
                break;
            case 11:
                WereWolfRoomContext.dispatchInitServerMessageHandler68(ctx, e);
                break;
            case 12:
                WereWolfRoomContext.dispatchInitServerMessageHandler69(ctx, e);
                break;
            case 13:
                WereWolfRoomContext.dispatchInitServerMessageHandler71(ctx, e);
                break;
            case 14:
                WereWolfRoomContext.dispatchInitServerMessageHandler72(ctx, e);
                break;
            case 15:
                WereWolfRoomContext.dispatchInitServerMessageHandler73(ctx, e);
                break;
            case 16:
                WereWolfRoomContext.handleServerMessageCase16(ctx, e);
                break;
            case 17:
                WereWolfRoomContext.dispatchInitServerMessageHandler75(ctx, e);
                break;
            case 18:
                WereWolfRoomContext.handleServerMessageCase18(ctx, e);
                break;
            case 19:
                WereWolfRoomContext.dispatchInitServerMessageHandler77(ctx, e);
                break;
            case 20:
                WereWolfRoomContext.handleServerMessageStart(ctx, e);
                break;
            case 21:
                WereWolfRoomContext.handleServerMessageRoster(ctx, e);
                break;
            case 22:
                WereWolfRoomContext.forwardServerMessage(ctx, e);
                break;
            case 23:
                WereWolfRoomContext.handleServerMessageCase23(ctx, e);
                break;
            case 24:
                WereWolfRoomContext.dispatchInitServerMessageHandler85(ctx, e);
                break;
            case 25:
                WereWolfRoomContext.dispatchInitServerMessageHandler86(ctx, e);
                break;
            case 26:
                WereWolfRoomContext.dispatchInitServerMessageHandler87(ctx, e);
                break;
            case 27:
                WereWolfRoomContext.handleServerMessageUpdate(ctx, e);
                break;
            case 28:
                WereWolfRoomContext.dispatchInitServerMessageHandler91(ctx, e);
                break;
            default:
                WereWolfRoomContext.dispatchInitServerMessageHandler92(ctx, e);
                break;
        }
    }
}
