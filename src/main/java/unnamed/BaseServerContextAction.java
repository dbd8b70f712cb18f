/*
 * Casts the incoming event and hands it, with the server context, to a static handler on that
 * context. Kind 0 expects a reconnect-failed event; any other kind expects a socket connect-state
 * event, and an event of the wrong type throws ClassCastException at the cast.
 */
package unnamed;

import com.mirezo.action.Action;

import cybemex.project.common.context.BaseServerContext;
import cybemex.project.common.event.SocketEvent;

public final class BaseServerContextAction implements Action {
    public final int kind;
    public final BaseServerContext context;

    public BaseServerContextAction(BaseServerContext baseServerContext, int i) {
        this.kind = i;
        this.context = baseServerContext;
    }

    @Override
    public void func(Object event) {
        switch (this.kind) {
            case 0:
                BaseServerContext.onReconnectFailed(this.context, (SocketEvent.ReConnectedFailedEvent) event);
                return;
            default:
                BaseServerContext.onSocketConnectStateChanged(this.context, (SocketEvent.SocketConnectStateEvent) event);
                return;
        }
    }
}
