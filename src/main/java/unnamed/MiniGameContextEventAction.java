/*
 * Routes events from the mini-game event bus to the matching static handler on MiniGameContext,
 * chosen by the kind fixed at construction: 0 for server messages, 1 for server responses, and any
 * other value for add-friend requests from the view.
 */
package unnamed;

import com.mirezo.action.Action;

import cybemex.project.common.event.ViewEvent;
import cybemex.project.common.model.ServerMessageEvent;
import cybemex.project.common.model.ServerResponseEvent;
import cybemex.project.minigame.MiniGameContext;

public final class MiniGameContextEventAction implements Action {
    public final int kind;
    public final MiniGameContext context;

    public MiniGameContextEventAction(MiniGameContext miniGameContext, int kind) {
        this.kind = kind;
        this.context = miniGameContext;
    }

    @Override
    public final void func(Object event) {
        switch (this.kind) {
            case 0:
                MiniGameContext.onServerActionMessage(this.context, (ServerMessageEvent) event);
                return;
            case 1:
                MiniGameContext.onServerActionResponse(this.context, (ServerResponseEvent) event);
                return;
            default:
                MiniGameContext.dispatchAddFriendRequest(this.context, (ViewEvent.RequestAddFriendEvent) event);
                return;
        }
    }
}
