/*
 * Filters socket events for a server context: code 0 passes reconnect-failed events to the
 * context's matcher and any other code passes connection-state events. The event is cast first, so
 * the wrong event type throws ClassCastException.
 */
package unnamed;

import com.mirezo.action.ActionFilter;

import cybemex.project.common.context.BaseServerContext;
import cybemex.project.common.event.SocketEvent;

public final class SocketEventFilter implements ActionFilter {
    public final BaseServerContext context;
    public final int action;

    public SocketEventFilter(BaseServerContext context, int action) {
        this.action = action;
        this.context = context;
    }

    @Override
    public final boolean accept(Object event) {
        switch (action) {
            case 0:
                return BaseServerContext.matchesReconnectFailedEvent(context, (SocketEvent.ReConnectedFailedEvent) event);
            default:
                return BaseServerContext.matchesSocketConnectState(context, (SocketEvent.SocketConnectStateEvent) event);
        }
    }
}
