package cybemex.project.common.engine;

import cybemex.project.common.model.ServerMessageEvent;
import cybemex.project.common.model.ServerResponseEvent;

/**
 * Cases 0 and 1 of SocketMessageTask, moved aside: no caller constructs these types (only
 * SocketEventListener does, with type 2), and they read another version's GlobalSocketEngine$3
 * observer and GlobalSocketEngine.interceptMessage/getMainHandler/getHandlers/handleResponse/
 * interceptResponse, which exist nowhere in the program.
 */
final class SocketMessageTaskAside {
    static void case0and1(int type, Object owner, Object value) {
        switch (type) {
            case 0:
                {
                    GlobalSocketEngine$3 observer = (GlobalSocketEngine$3) this.owner;
                    ServerMessageEvent event = (ServerMessageEvent) this.value;
                    // An intercepted message reaches neither the main handler nor the handler
                    // list. When set, the main handler is called before the list.
                    if (!GlobalSocketEngine.interceptMessage(observer.this$0, event)) {
                        if (GlobalSocketEngine.getMainHandler(observer.this$0) != null) {
                            GlobalSocketEngine.getMainHandler(observer.this$0).onServerMessageEvent(event);
                        }
                        for (GlobalSocketHandler handler : GlobalSocketEngine.getHandlers(observer.this$0)) {
                            handler.onServerMessageEvent(event);
                        }
                    }
                    return;
                }
            case 1:
                {
                    GlobalSocketEngine$3 observer = (GlobalSocketEngine$3) this.owner;
                    ServerResponseEvent event = (ServerResponseEvent) this.value;
                    // handleResponse runs before the intercept check, so every response is handled
                    // even when interception keeps it from the handlers.
                    GlobalSocketEngine.handleResponse(observer.this$0, event);
                    if (!GlobalSocketEngine.interceptResponse(observer.this$0, event)) {
                        if (GlobalSocketEngine.getMainHandler(observer.this$0) != null) {
                            GlobalSocketEngine.getMainHandler(observer.this$0).onServerResponseEvent(event);
                        }
                        for (GlobalSocketHandler handler : GlobalSocketEngine.getHandlers(observer.this$0)) {
                            handler.onServerResponseEvent(event);
                        }
                    }
                    return;
                }
        }
    }
}
