/*
 * Passes the result code and message of a socket souvenir send, together with the original event
 * and room context, to one of two static WereWolfRoomContext dispatchers chosen by the action
 * number.
 */
package unnamed;

import cybemex.project.common.engine.task.SocketCallBack;
import cybemex.project.common.event.SocketEvent;
import cybemex.werewolf.WereWolfRoomContext;

public final class WereWolfSouvenirCallBack implements SocketCallBack {
    public final int action;
    public final WereWolfRoomContext context;
    public final SocketEvent.SocketSendSouvenirEvent event;

    public WereWolfSouvenirCallBack(WereWolfRoomContext wereWolfRoomContext, SocketEvent.SocketSendSouvenirEvent socketSendSouvenirEvent, int n) {
        this.action = n;
        this.context = wereWolfRoomContext;
        this.event = socketSendSouvenirEvent;
    }

    @Override
    public final void onCallBack(int n, String message) {
        switch (this.action) {
            default: {
                WereWolfRoomContext.dispatchSocketSendSouvenirResult(this.context, this.event, n, message);
                return;
            }
            // Action 0 goes to dispatchInitSocketSendGiftListener32 below; any other value,
            // negatives included, goes to dispatchSocketSendSouvenirResult.
            case 0: 
        }
        WereWolfRoomContext.dispatchInitSocketSendGiftListener32(this.context, this.event, n, message);
    }
}
