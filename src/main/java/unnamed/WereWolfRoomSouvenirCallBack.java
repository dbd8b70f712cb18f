/*
 * Socket reply handler for sending a gift in the werewolf room. It forwards the stored gift event
 * with the reply code and text to a static method on WereWolfRoomContext.
 */
package unnamed;

import cybemex.project.common.engine.task.SocketCallBack;
import cybemex.project.common.event.SocketEvent;
import cybemex.werewolf.WereWolfRoomContext;

public final class WereWolfRoomSouvenirCallBack implements SocketCallBack {
    public final WereWolfRoomContext context;
    public final SocketEvent.SocketSendGiftEvent event;
    public final int caseIndex;

    public WereWolfRoomSouvenirCallBack(WereWolfRoomContext wereWolfRoomContext, SocketEvent.SocketSendGiftEvent socketSendGiftEvent, int i) {
        this.caseIndex = i;
        this.context = wereWolfRoomContext;
        this.event = socketSendGiftEvent;
    }

    @Override
    public final void onCallBack(int i, String str) {
        // Index 0 goes to handleSocketGift, and any other value to
        // dispatchInitSocketSendGiftListener22. Both receive the same context and event captured
        // at construction.
        switch (this.caseIndex) {
            case 0:
                WereWolfRoomContext.handleSocketGift(this.context, this.event, i, str);
                return;
            default:
                WereWolfRoomContext.dispatchInitSocketSendGiftListener22(this.context, this.event, i, str);
                return;
        }
    }
}
