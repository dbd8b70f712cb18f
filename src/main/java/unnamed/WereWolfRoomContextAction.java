/*
 * Event action that routes each incoming event to a static handler on WereWolfRoomContext, chosen
 * by the kind fixed at construction: cases 0 to 28 plus a default. Most kinds cast obj to
 * ServerMessageEvent. Kinds 10 and 21 cast it to SocketEvent gift and card events instead, so
 * pairing a kind with the wrong event type throws ClassCastException at the cast. Every handler
 * takes the room context as its first argument, so any state it changes lives there and not in
 * this object. The instance itself keeps only its two final fields.
 */
package unnamed;

import com.mirezo.action.Action;

import cybemex.project.common.event.SocketEvent;
import cybemex.project.common.model.ServerMessageEvent;
import cybemex.werewolf.WereWolfRoomContext;

public final class WereWolfRoomContextAction implements Action {
    public final int kind;
    /**
     * The room context is passed unchanged to every handler and never replaced after construction.
     */
    public final WereWolfRoomContext context;

    public WereWolfRoomContextAction(WereWolfRoomContext wereWolfRoomContext, int i) {
        this.kind = i;
        this.context = wereWolfRoomContext;
    }

    @Override
    public final void func(Object obj) {
        // Each case casts only inside its own branch, so obj is cast to exactly one type. A null
        // obj passes any of these casts and reaches the handler as null.
        switch (this.kind) {
            case 0:
                // Kinds 0, 8, 16, 9, 24, 27 and 26 all go to onEventMainThread handlers that
                // differ only by suffix, so check the suffix when you add or reorder cases.
                WereWolfRoomContext.onEventMainThreadLambda0(this.context, (ServerMessageEvent) obj);
                break;
            case 1:
                WereWolfRoomContext.dispatchAddBlackEventListenerLambda16(this.context, (ServerMessageEvent) obj);
                break;
            case 2:
                WereWolfRoomContext.dispatchExitEventListenerLambda34(this.context, (ServerMessageEvent) obj);
                break;
            case 3:
                WereWolfRoomContext.addRTCReadyEventListenerLambda15(this.context, (ServerMessageEvent) obj);
                break;
            case 4:
                WereWolfRoomContext.dispatchOpenAutoEventListenerLambda38(this.context, (ServerMessageEvent) obj);
                break;
            case 5:
                WereWolfRoomContext.dispatchSetPasswordEventListenerLambda41(this.context, (ServerMessageEvent) obj);
                break;
            case 6:
                WereWolfRoomContext.dispatchUserChatEventListenerLambda44(this.context, (ServerMessageEvent) obj);
                break;
            case 7:
                WereWolfRoomContext.dispatchAddTalkEventListenerLambda47(this.context, (ServerMessageEvent) obj);
                break;
            case 8:
                WereWolfRoomContext.onEventMainThreadLambda1(this.context, (ServerMessageEvent) obj);
                break;
            case 9:
                WereWolfRoomContext.onEventMainThreadLambda12(this.context, (ServerMessageEvent) obj);
                break;
            case 10:
                // Kind 10 is one of the two cases whose event is a SocketSendGiftEvent rather than
                // a ServerMessageEvent.
                WereWolfRoomContext.handleSendGift(this.context, (SocketEvent.SocketSendGiftEvent) obj);
                break;
            case 11:
                WereWolfRoomContext.dispatchUserMuteEventListenerLambda53(this.context, (ServerMessageEvent) obj);
                break;
            case 12:
                WereWolfRoomContext.dispatchSeatLockEventListenerLambda56(this.context, (ServerMessageEvent) obj);
                break;
            case 13:
                WereWolfRoomContext.dispatchNotReadyEventListenerLambda59(this.context, (ServerMessageEvent) obj);
                break;
            case 14:
                WereWolfRoomContext.dispatchRemoveTalkEventListenerLambda62(this.context, (ServerMessageEvent) obj);
                break;
            case 15:
                WereWolfRoomContext.dispatchWsEventListenerLambda65(this.context, (ServerMessageEvent) obj);
                break;
            case 16:
                WereWolfRoomContext.onEventMainThreadLambda2(this.context, (ServerMessageEvent) obj);
                break;
            case 17:
                WereWolfRoomContext.dispatchFaceEventListenerLambda68(this.context, (ServerMessageEvent) obj);
                break;
            case 18:
                WereWolfRoomContext.dispatchObserverEventListenerLambda71(this.context, (ServerMessageEvent) obj);
                break;
            case 19:
                WereWolfRoomContext.dispatchOpenSeatEventListenerLambda74(this.context, (ServerMessageEvent) obj);
                break;
            case 20:
                WereWolfRoomContext.dispatchWhisperEventListenerLambda77(this.context, (ServerMessageEvent) obj);
                break;
            case 21:
                // Kind 21 is the other non-server case and expects a SocketSendCardEvent.
                WereWolfRoomContext.handleSendCard(this.context, (SocketEvent.SocketSendCardEvent) obj);
                break;
            case 22:
                // Kinds 22 and 25 both call handleServerMessage with the same arguments, so they
                // behave identically here.
                WereWolfRoomContext.handleServerMessage(this.context, (ServerMessageEvent) obj);
                break;
            case 23:
                // Kind 23 goes to the async-register handler; unlike the other cases, its name
                // suggests work outside onEventMainThread.
                WereWolfRoomContext.onAsyncRegisterLambda4(this.context, (ServerMessageEvent) obj);
                break;
            case 24:
                WereWolfRoomContext.onEventMainThreadLambda14(this.context, (ServerMessageEvent) obj);
                break;
            case 25:
                WereWolfRoomContext.handleServerMessage(this.context, (ServerMessageEvent) obj);
                break;
            case 26:
                WereWolfRoomContext.onEventMainThreadAltLambda0(this.context, (ServerMessageEvent) obj);
                break;
            case 27:
                WereWolfRoomContext.onEventMainThreadLambda10(this.context, (ServerMessageEvent) obj);
                break;
            case 28:
                WereWolfRoomContext.dispatchGiftEventListenerLambda80(this.context, (ServerMessageEvent) obj);
                break;
            default:
                // Any kind above 28 or below 0 runs the unlock handler and casts obj to
                // ServerMessageEvent.
                WereWolfRoomContext.dispatchUnlockEventListenerLambda83(this.context, (ServerMessageEvent) obj);
                break;
        }
    }
}
