/*
 * Serves as the Action callback for a spy room context, dispatching the received event object to
 * SpyRoomContext's static handlers. Index 0 treats it as a ServerMessageEvent and any other index
 * as a ServerResponseEvent. An object of the wrong type throws ClassCastException before the
 * handler runs.
 */
package unnamed;

import com.mirezo.action.Action;

import cybemex.project.common.model.ServerMessageEvent;
import cybemex.project.common.model.ServerResponseEvent;
import cybemex.project.spyroom.SpyRoomContext;

public final class SpyRoomActionHandler implements Action {
    public final int index;
    public final SpyRoomContext context;

    public SpyRoomActionHandler(SpyRoomContext spyRoomContext, int i) {
        this.index = i;
        this.context = spyRoomContext;
    }

    @Override
    public final void func(Object obj) {
        switch (this.index) {
            case 0:
                SpyRoomContext.onServerMessage((ServerMessageEvent) obj, this.context);
                return;
            default:
                SpyRoomContext.onServerResponse((ServerResponseEvent) obj, this.context);
                return;
        }
    }
}
